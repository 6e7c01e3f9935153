/*
 * Builds the serializer for MessageStyleType, which gives the values the serial names C, I, M and
 * U in order with no annotations. The suppression gives access to the library-internal factory.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package talnolor

import kotlinx.serialization.internal.createMarkedEnumSerializer

object MessageStyleTypeEntries : Function0<Any?> {
    override operator fun invoke(): Any {
        return createMarkedEnumSerializer(
            "de.talnolor.hci.model.HCIMessageStyleType",
            MessageStyleType.values(),
            arrayOf("C", "I", "M", "U"),
            arrayOf<Array<Annotation>?>(null, null, null, null)
        )
    }
}
