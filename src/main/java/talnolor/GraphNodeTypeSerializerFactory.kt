/*
 * Supplies the HCIStructGraphNodeType serializer as a zero-argument function, using the internal
 * kotlinx.serialization marked-enum helper that the file-wide suppression makes callable.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package talnolor

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.createMarkedEnumSerializer

internal object GraphNodeTypeSerializerFactory :
    kotlin.jvm.functions.Function0<KSerializer<HCIStructGraphNodeType>> {
    /**
     * Each serial name and null annotation entry pairs by index with values(), so these arrays
     * must follow the enum's declaration order.
     */
    override fun invoke(): KSerializer<HCIStructGraphNodeType> =
        createMarkedEnumSerializer(
            "de.talnolor.hci.model.HCIStructGraphNodeType",
            HCIStructGraphNodeType.values(),
            arrayOf("INTERMEDIATE",
                    "STATION",
                    "UNDEF"),
            arrayOf<Array<Annotation>?>(null,
                    null,
                    null)
        )
}
