/*
 * Builds the kotlinx serializer for HCIConnectionOriginType, with one serial name and no
 * annotations for each constant.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package talnolor

import kotlinx.serialization.internal.createMarkedEnumSerializer
import kotlin.jvm.internal.Lambda

object ConnectionOriginTypeValues : Lambda<Any>(0), Function0<Any> {
    /**
     * The names are matched to values() by index, so their order and count of six must follow the
     * enum's constants.
     */
    override fun invoke(): Any = createMarkedEnumSerializer(
        "de.talnolor.hci.model.HCIConnectionOriginType",
        HCIConnectionOriginType.values(),
        arrayOf(
            "INITIAL",
            "RETRY_DOUBLE_RADIUS",
            "RETRY_PRESELECTION_NEW_RADIUS",
            "RETRY_SHARP",
            "RETRY_UNSHARP",
            "RETRY_UNSHARP_NEW_RADIUS",
        ),
        arrayOfNulls<Array<Annotation>>(6),
    )
}
