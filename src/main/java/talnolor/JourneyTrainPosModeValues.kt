/*
 * Builds the enum serializer for JourneyTrainPosMode through the library's internal factory, which
 * the suppression makes reachable.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package talnolor

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.createMarkedEnumSerializer

/**
 * Creates the serializer for [JourneyTrainPosMode] with the serial names of its entries.
 */
object JourneyTrainPosModeValues : () -> KSerializer<JourneyTrainPosMode> {
    override fun invoke(): KSerializer<JourneyTrainPosMode> {
        // The seven names and seven null annotation slots match values() by index, so order and
        // count must agree.
        return createMarkedEnumSerializer(
            "de.talnolor.hci.model.HCIJourneyTrainPosMode",
            JourneyTrainPosMode.values(),
            arrayOf("CALC", "CALC_FOR_REPORT", "CALC_FOR_REPORT_START", "CALC_ONLY", "CALC_REPORT", "REPORT_ONLY", "REPORT_ONLY_WITH_STOPS"),
            arrayOf<Array<Annotation>?>(null, null, null, null, null, null, null),
        )
    }
}
