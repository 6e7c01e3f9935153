/*
 * Builds a kotlinx.serialization enum serializer for HciHimFilterType, pairing its values with the
 * listed serial names by position, with no extra annotations.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package haf

import kotlinx.serialization.internal.createMarkedEnumSerializer
import talnolor.HciHimFilterType

/**
 * The name list and the null annotation list both hold 23 entries. The value is a lambda, so each
 * call builds a new serializer.
 */
val HciHimFilterTypeLoader = {
    createMarkedEnumSerializer(
        "de.talnolor.hci.model.HCIHimFilterType",
        HciHimFilterType.values(),
        arrayOf(
            "ADMIN", "AFLD", "CAT", "CH", "COMP", "DEPT", "EID", "HIMCAT", "HIMID", "HIMTAG", "LINE",
            "LINEID", "META", "OPR", "PID", "PROD", "REG", "SENDER", "SRC", "STATION", "TRAIN", "TXT", "UIC",
        ),
        arrayOf<Array<Annotation>?>(
            null, null, null, null, null, null, null, null, null, null, null, null, null, null,
            null, null, null, null, null, null, null, null, null,
        ),
    )
}
