/*
 * Builds the serializer for SearchMode, pairing its three constants in declaration order with the
 * serial names listed and no annotations on any constant.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package talnolor

import kotlinx.serialization.internal.createMarkedEnumSerializer

object SearchModeValuesLazy : () -> Any? {
    override fun invoke(): Any? = createMarkedEnumSerializer(
        "de.talnolor.hci.model.HCIHimSearchMode",
        SearchMode.values(),
        arrayOf("MATCH", "NOMATCH", "TFMATCH"),
        arrayOf<Array<Annotation>?>(null, null, null)
    )
}
