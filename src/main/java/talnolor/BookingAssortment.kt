/*
 * Holds an optional date, flags and supplier string for a request and serializes them with a
 * hand-written kotlinx.serialization serializer in its companion. Decoding collects the three
 * values plus a bit mask of which keys appeared. The mask-taking constructor forwards that mask to
 * TalnolorRequest and keeps only the marked values. Encoding writes a field only when it is
 * non-null or the format asks for defaults, so a null field round-trips as an absent key.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package talnolor

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

/**
 * The companion object is the serializer, so the class and its serializer share one object.
 */
@Serializable(with = BookingAssortment.Companion::class)
internal class BookingAssortment : TalnolorRequest {
    val date: String?
    val flags: String?
    val supplier: String?

    constructor() : this(null)

    /**
     * Public constructor; all three fields default to null, which is also the value the serializer
     * treats as absent.
     */
    constructor(
        date: String? = null,
        flags: String? = null,
        supplier: String? = null,
    ) : super() {
        this.date = date
        this.flags = flags
        this.supplier = supplier
    }

    /** Decoding constructor; elements whose bit is not set in [seen] stay null. */
    internal constructor(
        seen: Int,
        date: String?,
        flags: String?,
        supplier: String?,
    ) : super(seen) {
        // Input {"flags": "x"} gives seen 0x2, so date and supplier stay null even if non-null
        // arguments are passed.
        this.date = if ((seen and 0x1) == 0) null else date
        this.flags = if ((seen and 0x2) == 0) null else flags
        this.supplier = if ((seen and 0x4) == 0) null else supplier
    }

    @OptIn(InternalSerializationApi::class)
    companion object : GeneratedSerializer<BookingAssortment> {
        /**
         * Three elements, all marked optional, so any key may be missing on decode. Indices 0, 1
         * and 2 must match childSerializers, the when branches and the bit masks 0x1, 0x2 and 0x4.
         */
        override val descriptor: SerialDescriptor =
            PluginGeneratedSerialDescriptor("de.talnolor.hci.model.HCIServiceRequest_BookingAssortment", this, 3).apply {
                addElement("date", true)
                addElement("flags", true)
                addElement("supplier", true)
            }

        override fun childSerializers(): Array<KSerializer<*>> {
            return arrayOf(
                String.serializer().nullable,
                String.serializer().nullable,
                String.serializer().nullable
            )
        }

        override fun deserialize(decoder: Decoder): BookingAssortment {
            val beginStructure = decoder.beginStructure(this.descriptor)

            // Each decoded index sets bit 1 shl index in seen, whether the decoded value is null
            // or not.
            var seen = 0
            var date: String? = null
            var flags: String? = null
            var supplier: String? = null
            var decoding = true
            while (decoding) {
                // -1 ends the loop, and an index outside 0 to 2 throws UnknownFieldException. A
                // repeated key overwrites the earlier value, which is handed to the decoder as
                // previousValue.
                when (val index: Int = beginStructure.decodeElementIndex(this.descriptor)) {
                    0 -> {
                        date = beginStructure.decodeNullableSerializableElement(this.descriptor, index, String.serializer(), date)
                        seen = seen or 0x1
                    }
                    1 -> {
                        flags = beginStructure.decodeNullableSerializableElement(this.descriptor, index, String.serializer(), flags)
                        seen = seen or 0x2
                    }
                    2 -> {
                        supplier = beginStructure.decodeNullableSerializableElement(this.descriptor, index, String.serializer(), supplier)
                        seen = seen or 0x4
                    }
                    -1 -> decoding = false
                    else -> throw UnknownFieldException(index)
                }
            }
            // endStructure must follow the loop before the object is built.
            beginStructure.endStructure(this.descriptor)
            return BookingAssortment(seen, date, flags, supplier)
        }

        override fun serialize(encoder: Encoder, value: BookingAssortment) {
            val output: CompositeEncoder = encoder.beginStructure(this.descriptor)
            // A null field is skipped unless the encoder is set to write defaults, so a null field
            // and a missing key decode alike.
            if (output.shouldEncodeElementDefault(this.descriptor, 0) || value.date != null) {
                output.encodeNullableSerializableElement(this.descriptor, 0, String.serializer(), value.date)
            }
            if (output.shouldEncodeElementDefault(this.descriptor, 1) || value.flags != null) {
                output.encodeNullableSerializableElement(this.descriptor, 1, String.serializer(), value.flags)
            }
            if (output.shouldEncodeElementDefault(this.descriptor, 2) || value.supplier != null) {
                output.encodeNullableSerializableElement(this.descriptor, 2, String.serializer(), value.supplier)
            }
            output.endStructure(this.descriptor)
        }

        /**
         * There are no type parameters, so there are no serializers to return.
         */
        override fun typeParametersSerializers(): Array<KSerializer<*>> {
            return emptyArray()
        }
    }
}
