/*
 * Encodes values into a JsonElement tree instead of text. It builds on NamedValueEncoder's tag
 * stack: each element name becomes the current tag, and each primitive is stored with putElement
 * under that tag in the composite a subclass keeps. When a structure begins, a child encoder is
 * picked by descriptor kind. Its consumer either puts the finished element under this encoder's
 * current tag or, at top level, hands it to nodeConsumer. For a polymorphic value the
 * discriminator key waits in pendingTag until the next beginStructure writes it into the new
 * object.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package talnolor

import kotlinx.serialization.internal.AbstractPolymorphicSerializer
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonEncoder
import kotlinx.serialization.json.internal.JsonEncodingException
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.internal.JsonTreeListEncoder
import kotlinx.serialization.json.internal.JsonTreeMapEncoder
import kotlinx.serialization.internal.NamedValueEncoder
import kotlinx.serialization.descriptors.PolymorphicKind
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.SerialKind
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.descriptors.StructureKind

public sealed class JsonTreeEncoder(
    override val json: Json,
    private val nodeConsumer: (JsonElement) -> Unit
) : NamedValueEncoder(), JsonEncoder {

    /**
     * Comes from json, so contextual and polymorphic lookups use the same module as the Json
     * instance.
     */
    override val serializersModule: SerializersModule
        get() = json.serializersModule

    protected val configuration = json.configuration

    /**
     * Holds the discriminator key between the moment encodeSerializableValue picks a subclass and
     * the beginStructure call that the subclass makes; null otherwise.
     */
    private var pendingTag: String? = null

    /**
     * Properties equal to their defaults are written only when the Json configuration enables
     * encodeDefaults.
     */
    override fun shouldEncodeElementDefault(descriptor: SerialDescriptor): Boolean =
        configuration.encodeDefaults

    /**
     * Returns the current tree element; it is passed to the node consumer in [endEncode]
     * and used in error messages.
     */
    protected abstract fun currentElement(): JsonElement

    /**
     * Inserts [element] with associated [key] into current tree composition.
     */
    protected abstract fun putElement(key: String, element: JsonElement)

    /**
     * With no current tag there is no key to store under, so a top-level inline value goes to a
     * fresh JsonTreeDefaultEncoder that reports to the same consumer.
     */
    override fun encodeInline(descriptor: SerialDescriptor): Encoder {
        return if (currentTagOrNull != null) super.encodeInline(descriptor)
        else JsonTreeDefaultEncoder(json, nodeConsumer).encodeInline(descriptor)
    }

    override fun encodeTaggedBoolean(tag: String, value: Boolean) = putElement(tag, JsonPrimitive(value))

    override fun encodeTaggedByte(tag: String, value: Byte) = putElement(tag, JsonPrimitive(value))

    override fun encodeTaggedChar(tag: String, value: Char) = putElement(tag, JsonPrimitive(value.toString()))

    /**
     * The value is put before the check, so the element text in the error message already holds
     * the non-finite entry, e.g. NaN under key x.
     */
    override fun encodeTaggedDouble(tag: String, value: Double) {
        val key = tag
        putElement(key, JsonPrimitive(value))
        // Writing non-finite numbers is prohibited unless special floating-point values are allowed
        if (!configuration.allowSpecialFloatingPointValues && !value.isFinite()) {
            throw JsonEncodingException(unexpectedFpErrorMessage(value, key, currentElement().toString()))
        }
    }

    override fun encodeTaggedEnum(
        tag: String,
        enumDescriptor: SerialDescriptor,
        index: Int
    ) = putElement(tag, JsonPrimitive(enumDescriptor.getElementName(index)))

    /**
     * Uses the same put-then-check order as encodeTaggedDouble.
     */
    override fun encodeTaggedFloat(tag: String, value: Float) {
        val key = tag
        putElement(key, JsonPrimitive(value))
        // Writing non-finite numbers is prohibited unless special floating-point values are allowed
        if (!configuration.allowSpecialFloatingPointValues && !value.isFinite()) {
            throw JsonEncodingException(unexpectedFpErrorMessage(value, key, currentElement().toString()))
        }
    }

    /**
     * Unsigned inline classes go to ValueEncoder and the unquoted-literal descriptor goes to
     * InlineTagEncoder. Any other inline class pushes the key again and returns this encoder, so
     * its single underlying value is written as an ordinary primitive under the same name.
     */
    override fun encodeTaggedInline(tag: String, inlineDescriptor: SerialDescriptor): Encoder {
        val key = tag
        return when {
            inlineDescriptor.isUnsignedNumber -> ValueEncoder(this, key)
            inlineDescriptor.isInline && inlineDescriptor == jsonUnquotedLiteralDescriptor -> InlineTagEncoder(this, key, inlineDescriptor)
            else -> {
                pushTag(key) // encode inline primitive like regular element
                this // encode inline values such as Int? as regular elements
            }
        }
    }

    override fun encodeTaggedInt(tag: String, value: Int) =
        putElement(tag, JsonPrimitive(value))

    override fun encodeTaggedLong(tag: String, value: Long) =
        putElement(tag, JsonPrimitive(value))

    override fun encodeTaggedShort(tag: String, value: Short) =
        putElement(tag, JsonPrimitive(value))

    override fun encodeTaggedString(tag: String, value: String) =
        putElement(tag, JsonPrimitive(value))

    /**
     * Runs once this encoder's structure is finished and passes it to the consumer supplied by the
     * parent's beginStructure or by the caller.
     */
    override fun endEncode(descriptor: SerialDescriptor) {
        nodeConsumer(currentElement())
    }

    /**
     * Applies the Json naming strategy for this descriptor if one is set, else keeps the declared
     * name; the result becomes the tag and therefore the JSON key.
     */
    override fun elementName(descriptor: SerialDescriptor, index: Int): String {
        val strategy = descriptor.namingStrategy(json)
        val baseName = descriptor.getElementName(index)
        return strategy?.serialNameForJson(descriptor, index, baseName) ?: baseName
    }

    override fun <T> encodeSerializableValue(serializer: SerializationStrategy<T>, value: T) {
        // Writing non-structured data (i.e. primitives) on top-level when explicit serializer is provided
        if (currentTagOrNull == null) {
            // carrierDescriptor looks through contextual and inline wrappers to the real kind. A
            // top-level primitive or enum has no enclosing object, so JsonTreeDefaultEncoder emits
            // it as a single element.
            val isPrimitiveOrEnum = with(serializer.descriptor.carrierDescriptor(json.serializersModule)) {
                kind is PrimitiveKind || kind == SerialKind.ENUM
            }
            if (isPrimitiveOrEnum) {
                JsonTreeDefaultEncoder(json, nodeConsumer).encodeSerializableValue(serializer, value)
                return
            }
        }

        // Non-polymorphic serializers write themselves directly, and so does every serializer when
        // useArrayPolymorphism is on; beginStructure maps PolymorphicKind to a list encoder, so
        // that form becomes an array.
        if (serializer !is AbstractPolymorphicSerializer<*> || configuration.useArrayPolymorphism) {
            serializer.serialize(this, value)
            return
        }

        val discriminator = serializer.descriptor.classDiscriminator(json)

        // Picks the concrete subclass serializer for the runtime value before anything is written
        // for it.
        val actualSerializer = (serializer as AbstractPolymorphicSerializer<Any>).findPolymorphicSerializer(this, value as Any)
        validateIfSealed(serializer, actualSerializer, discriminator)
        checkKind(actualSerializer.descriptor.kind)

        // Set just before the subclass serializer runs, so its first beginStructure writes the
        // discriminator first. For example, key type and serial name Foo start the object with
        // type = Foo.
        pendingTag = discriminator
        actualSerializer.serialize(this, value as Any) // cast due to generic dispatch
    }

    override fun beginStructure(descriptor: SerialDescriptor): CompositeEncoder {
        // A nested structure reports its finished element back into this one under the current
        // tag; at top level it goes straight to nodeConsumer.
        val consumer: (JsonElement) -> Unit =
            if (currentTagOrNull == null) nodeConsumer
            else { node ->
                putElement(currentTag, node)
            }

        // Lists and polymorphic values become arrays, and maps with primitive or enum keys become
        // objects. Maps with other keys become arrays only when allowStructuredMapKeys is set and
        // otherwise throw InvalidKeyKindException, since object keys must be strings.
        val encoder = when (descriptor.kind) {
            StructureKind.LIST, is PolymorphicKind -> JsonTreeListEncoder(json, consumer)
            StructureKind.MAP -> {
                val keyDescriptor = descriptor.getElementDescriptor(0).carrierDescriptor(json.serializersModule)
                when (keyDescriptor.kind) {
                    is PrimitiveKind, SerialKind.ENUM -> JsonTreeMapEncoder(json, consumer)
                    else -> {
                        if (!configuration.allowStructuredMapKeys) {
                            throw InvalidKeyKindException(keyDescriptor)
                        }
                        JsonTreeListEncoder(json, consumer)
                    }

                }
            }
            else -> JsonTreeObjectEncoder(json, consumer)
        }

        // Writing pending tag for polymorphic serialization if present
        pendingTag?.let { tag ->
            encoder.putElement(tag, JsonPrimitive(descriptor.serialName))
            // Cleared after one use so that nested structures inside the subclass do not get the
            // discriminator too.
            pendingTag = null
        }
        return encoder
    }

    /**
     * A top-level null becomes the whole result; inside a structure it is stored as an explicit
     * JsonNull under the current tag.
     */
    override fun encodeNull() {
        val tag = currentTagOrNull
        if (tag == null) {
            nodeConsumer(JsonNull)
        } else {
            putElement(tag, JsonNull)
        }
    }

    /**
     * Nothing needs writing here, because a non-null value is stored as itself and null is
     * represented by encodeNull's JsonNull.
     */
    override fun encodeNotNullMark() {}

    /**
     * Sends JsonElement values through the regular serializable path, so they enter the tree like
     * any other value.
     */
    override fun encodeJsonElement(element: JsonElement) = encodeSerializableValue(JsonElementSerializer, element)
}
