/*
 * Builds a new kotlinx.serialization enum serializer for HCIEcoEuroNorm on each invoke.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package talnolor

import kotlinx.serialization.internal.createMarkedEnumSerializer

object EcoEuroNormEntries : () -> Any? {
    /**
     * The five serial names and the five null annotation slots are paired with values() by
     * position, so their order must follow the enum's declaration order.
     */
    public override operator fun invoke(): Any? = createMarkedEnumSerializer("de.talnolor.hci.model.HCIEcoEuroNorm",
        HCIEcoEuroNorm.values(),
        arrayOf("avg",
                "euro3",
                "euro4",
                "euro5",
                "euro6"),
        arrayOf<Array<Annotation>?>(null,
                null,
                null,
                null,
                null))
}
