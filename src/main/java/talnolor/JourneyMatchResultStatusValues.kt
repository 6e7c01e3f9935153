@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package talnolor

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.createMarkedEnumSerializer

/**
 * Creates the serializer for [ResultStatus] with the serial names of its entries.
 */
object JourneyMatchResultStatusValues : () -> KSerializer<ResultStatus> {
    override fun invoke(): KSerializer<ResultStatus> {
        // Names pair with entries by position, so both arrays need one slot per ResultStatus
        // entry, in declaration order.
        return createMarkedEnumSerializer(
            "de.talnolor.hci.model.HCIJourneyMatchResultStatus",
            ResultStatus.values(),
            arrayOf("LIMIT_EXCEEDED", "OK"),
            arrayOf<Array<Annotation>?>(null, null),
        )
    }
}
