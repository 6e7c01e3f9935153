@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package talnolor

import kotlinx.serialization.internal.createMarkedEnumSerializer

/**
 * Sortierreihenfolge der Meldungen
 */
internal enum class MessageSortType {
    /** Aufsteigend nach Beginn */
    EVT_BEG_ASC,
    /** Absteigend nach Beginn */
    EVT_BEG_DESC,
    /** Aufsteigend nach Ende */
    EVT_END_ASC,
    /** Absteigend nach Ende */
    EVT_END_DESC,
    /** Aufsteigend nach Meldungs-Id */
    HID_ASC,
    /** Absteigend nach Meldungs-Id */
    HID_DESC,
    /** Aufsteigend nach Änderungsdatum */
    LMOD_ASC,
    /** Absteigend nach Änderungsdatum */
    LMOD_DESC,
    /** Aufsteigend nach Priorität */
    PRIO_ASC,
    /** Absteigend nach Priorität */
    PRIO_DESC;

    /**
     * The name array and the null array each hold exactly one entry per constant, ten here, in
     * declaration order. Adding, removing or reordering a constant means updating both arrays at
     * the same position.
     */
    object MessageSortTypeFactory : () -> Any {
        override fun invoke(): Any {
            return createMarkedEnumSerializer(
                "de.talnolor.hci.model.HCIHimMessageSortType",
                MessageSortType.values(),
                arrayOf(
                    "EVT_BEG_ASC",
                    "EVT_BEG_DESC",
                    "EVT_END_ASC",
                    "EVT_END_DESC",
                    "HID_ASC",
                    "HID_DESC",
                    "LMOD_ASC",
                    "LMOD_DESC",
                    "PRIO_ASC",
                    "PRIO_DESC",
                ),
                arrayOf<Array<Annotation>?>(null, null, null, null, null, null, null, null, null, null)
            )
        }
    }
}
