package talnolor

import kotlinx.serialization.internal.EnumsKt

internal object JourneyProgTypeValues : () -> Any? {
    /**
     * The name list must stay in the same order as values(); no constant carries annotations.
     */
    override fun invoke(): Any? = EnumsKt.createAnnotatedEnumSerializer(
        "de.talnolor.hci.model.HCIJourneyProgType",
        JourneyProgType.values(),
        arrayOf("CALCULATED", "CORRECTED", "MANUAL", "PROGNOSED", "REPORTED"),
        arrayOf<Array<Annotation>?>(null, null, null, null, null),
    )
}
