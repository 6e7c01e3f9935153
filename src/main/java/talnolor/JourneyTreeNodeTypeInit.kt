/*
 * Builds the enum serializer for JourneyTreeNodeType, pairing its constants by position with the
 * listed serial names; the file-level suppression allows the call to the library's internal
 * factory.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package talnolor

import kotlinx.serialization.internal.createMarkedEnumSerializer
import kotlin.jvm.internal.Lambda
import kotlinx.serialization.KSerializer

/**
 * Creates the serializer of [JourneyTreeNodeType] with the serial names of its constants.
 */
class JourneyTreeNodeTypeInit : Lambda<KSerializer<JourneyTreeNodeType>>(0), () -> KSerializer<JourneyTreeNodeType> {

    /**
     * The names and annotations arrays must match values() in length and order; here no constant
     * carries extra annotations.
     */
    override fun invoke(): KSerializer<JourneyTreeNodeType> = createMarkedEnumSerializer(
        "de.talnolor.hci.model.HCIJourneyTreeNodeType",
        JourneyTreeNodeType.values(),
        arrayOf("C", "D", "L", "O", "P", "U"),
        arrayOf<Array<Annotation>?>(null, null, null, null, null, null)
    )

    companion object {
        @JvmField
        val INSTANCE = JourneyTreeNodeTypeInit()
    }
}
