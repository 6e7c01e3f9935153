/*
 * Supplies a kotlinx serializer for the HCILocPreselectionStrategy enum that writes its values
 * under custom serial names.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package talnolor

import kotlinx.serialization.internal.createMarkedEnumSerializer

class LocPreselectionStrategyValues : () -> Any? {

    /**
     * The names pair with values() by position, so the first constant is written as
     * "1_N_SELECTION" and the second as "N_1_SELECTION"; reordering the enum changes the mapping.
     * Each call builds a new serializer.
     */
    override fun invoke(): Any? = createMarkedEnumSerializer(
        "de.talnolor.hci.model.HCILocPreselectionStrategy",
        HCILocPreselectionStrategy.values(),
        arrayOf("1_N_SELECTION", "N_1_SELECTION"),
        arrayOf<Array<Annotation>?>(null, null)
    )

    companion object {
        @JvmField
        val INSTANCE = LocPreselectionStrategyValues()
    }
}
