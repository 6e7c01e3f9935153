/*
 * Serializer that only reports its single child serializer and an empty type-parameter list. Its
 * descriptor, serialize and deserialize all throw IllegalStateException with the message
 * "unsupported". The opt-in is needed because GeneratedSerializer belongs to the library's
 * internal API.
 */
package talnolor

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer

@OptIn(InternalSerializationApi::class)
class UnsupportedSerializer(val elementSerializer: KSerializer<Any?>) : GeneratedSerializer<Any?> {
    override val descriptor: SerialDescriptor
        get() = error("unsupported")

    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(elementSerializer)

    override fun deserialize(decoder: Decoder): Any? = error("unsupported")

    override fun serialize(encoder: Encoder, value: Any?): Unit = error("unsupported")
}
