/*
 * Builds the enum serializer for HCILocationMatchState using the library's internal factory, which
 * the suppression lets this file call.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package talnolor

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.createMarkedEnumSerializer

/**
 * Creates the serializer for [HCILocationMatchState] with the serial names of its entries.
 */
object HCILocationMatchStateValues : () -> KSerializer<HCILocationMatchState> {
    override fun invoke(): KSerializer<HCILocationMatchState> {
        // Serial names pair with values() by position, so entry order must stay in step.
        return createMarkedEnumSerializer(
            "de.talnolor.hci.model.HCILocationMatchState",
            HCILocationMatchState.values(),
            arrayOf("F", "I", "L", "M", "U"),
            arrayOf<Array<Annotation>?>(null, null, null, null, null),
        )
    }
}
