@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package talnolor

import kotlinx.serialization.internal.createMarkedEnumSerializer

/**
 * Creates the serializer for [HciGetOperatorInfo].
 */
val OperatorInfoEntriesSupplier = {
    createMarkedEnumSerializer(
        "de.talnolor.hci.model.HCIGetOperatorInfo",
        HciGetOperatorInfo.values(),
        arrayOf<kotlin.String?>(
            "BASIC",
            "INCLUDE_ADMIN",
            "NONE"
        ),
        arrayOf<Array<kotlin.Annotation>?>(
            null,
            null,
            null
        )
    )
}
