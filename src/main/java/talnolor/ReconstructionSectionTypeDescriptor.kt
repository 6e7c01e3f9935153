/*
 * Builds the enum serializer for ReconstructionSectionType under a fixed serial name. It pairs
 * each values() entry by position with a serial name and gives none of them annotations.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package talnolor

import kotlinx.serialization.internal.createMarkedEnumSerializer

internal object ReconstructionSectionTypeDescriptor : Function0<Any?> {
    override fun invoke(): Any? = createMarkedEnumSerializer("de.talnolor.hci.model.HCIReconstructionSectionType", ReconstructionSectionType.values(), arrayOf("DEVI", "GIS_BIKE", "GIS_FOOT", "GIS_KISS", "GIS_PARK", "GIS_TAXI", "JNY", "TRSF", "WALK"), arrayOf<Array<Annotation>?>(null, null, null, null, null, null, null, null, null))
}
