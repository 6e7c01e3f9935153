/*
 * Builds the serializer for CombineMode, pairing its constants in declaration order with the two
 * serial names and no annotations on either constant.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package talnolor

import kotlinx.serialization.internal.createMarkedEnumSerializer

object CombineModeValuesLazy : () -> Any? {
    override fun invoke(): Any? = createMarkedEnumSerializer(
        "de.talnolor.hci.model.HCIHimMatchFilterGroupCombineMode",
        CombineMode.values(),
        arrayOf("INTERSECTION", "UNION"),
        arrayOf<Array<Annotation>?>(null, null)
    )
}
