/*
 * Provides the kotlinx.serialization enum serializer for ResElemSelect under a fixed serial name,
 * with no per-entry annotations.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package talnolor

import kotlinx.serialization.internal.createMarkedEnumSerializer
import kotlinx.serialization.KSerializer

object HimMessageResultElementSelectorDescriptor : () -> KSerializer<ResElemSelect> {
    /**
     * The three names pair with ResElemSelect.values() by position, so the enum's declaration
     * order decides which constant is written as ALL, BASIC or BASIC_WITH_MOD_TIMESTAMP.
     */
    override fun invoke(): KSerializer<ResElemSelect> = createMarkedEnumSerializer(
        "de.talnolor.hci.model.HCIHimMessageResultElementSelector",
        ResElemSelect.values(),
        arrayOf<String?>(
            "ALL",
            "BASIC",
            "BASIC_WITH_MOD_TIMESTAMP",
        ),
        arrayOf<Array<Annotation>?>(
            null, null, null
        )
    )
}
