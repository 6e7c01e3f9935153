/*
 * Fills a serial descriptor for a sealed-class serializer with two elements: a string "type" and a
 * contextual "value" descriptor named after the base class's simple name. That contextual
 * descriptor wraps the polymorphic descriptor of the same base class, and the sealed serializer's
 * annotations are assigned to the result.
 */
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package talnolor

import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.SealedClassSerializer
import kotlinx.serialization.descriptors.SerialKind

class SealedClassDescriptorBuilder(val sealedSerializer: SealedClassSerializer<Any>) : (SerialDescriptorBuilder) -> Unit {
    override fun invoke(builder: SerialDescriptorBuilder) = builder.run {
        element("type", String.serializer().descriptor)
        element("value", buildSerialDescriptor("kotlinx.serialization.Sealed<${sealedSerializer.baseClass.simpleName}>", SerialKind.CONTEXTUAL) {
            element("value", PolymorphicSerializer(sealedSerializer.baseClass).descriptor)
        })
        annotations = sealedSerializer.annotations
    }
}
