/*
 * Carries an enabled flag and three optional integer thresholds, and converts them to and from a
 * serial form by hand under an HCI serial name. Every element is optional: decoding reads whatever
 * indexes the decoder reports, marks each in a bitmask, and passes the mask to the secondary
 * constructor, which falls back to false or null for anything unmarked. Encoding leaves out each
 * element that equals its default unless the encoder asks for defaults, so an omitted element
 * decodes back to the same default. Indexes 0 to 3 must agree across the descriptor,
 * childSerializers, deserialize and serialize.
 */
@file:OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package talnolor

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.EMPTY_SERIALIZER_ARRAY
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

/**
 * Das Objekt enthält Angaben, wie für Kartenkachel Wetterinformationen
 * eingeblendet werden sollen.
 */
@Serializable(with = WeatherConfig.WeatherConfigSerializer::class)
class WeatherConfig(
    val enabled: Boolean = false,
    val minZoom: Int? = null,
    val refreshAfterDistance: Int? = null,
    val refreshAfterElapsed: Int? = null,
) {
    /**
     * Bits 1, 2, 4 and 8 mark enabled, minZoom, refreshAfterDistance and refreshAfterElapsed.
     * checkSeen runs inside the first argument, so the mask is checked before any field is chosen.
     * Example: seen = 3 keeps enabled and minZoom and leaves both refresh values null.
     */
    constructor(seen: Int, enabled: Boolean, minZoom: Int?, refreshAfterDistance: Int?, refreshAfterElapsed: Int?) : this(
        if ((checkSeen(seen) and 1) == 0) false else enabled,
        if ((seen and 2) == 0) null else minZoom,
        if ((seen and 4) == 0) null else refreshAfterDistance,
        if ((seen and 8) == 0) null else refreshAfterElapsed,
    )

    companion object {

        // All fields are optional, so the required mask is empty.
        private fun checkSeen(seen: Int): Int {
            // seen and 0 is 0 for any seen, so this check never throws and checkSeen returns the
            // mask unchanged.
            if (0 != (seen and 0)) {
                throwMissingFieldException(seen, 0, WeatherConfigSerializer.descriptor)
            }
            return seen
        }
    }

    object WeatherConfigSerializer : GeneratedSerializer<WeatherConfig> {
        /**
         * The 4 is the element count; this order fixes indexes 0 to 3, and every element is
         * declared optional.
         */
        override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("de.talnolor.hci.model.HCIWeatherConfig", WeatherConfigSerializer, 4).apply {
            addElement("enabled", true)
            addElement("minZoom", true)
            addElement("refreshAfterDistance", true)
            addElement("refreshAfterElapsed", true)
        }

        /**
         * Index 0 uses the non-null Boolean serializer to match decodeBooleanElement and
         * encodeBooleanElement; the other three are nullable Int.
         */
        override fun childSerializers(): Array<KSerializer<*>> = arrayOf(Boolean.serializer(), Int.serializer().nullable, Int.serializer().nullable, Int.serializer().nullable)

        public override fun deserialize(decoder: Decoder): WeatherConfig {
            val input = decoder.beginStructure(descriptor)
            input.decodeSequentially()
            var minZoom: Int? = null
            var refreshAfterDistance: Int? = null
            var refreshAfterElapsed: Int? = null
            var seen = 0
            // This starts at false, the same default the primary constructor uses, so an absent
            // enabled gives false either way.
            var enabled = false
            var decoding: Boolean = true
            while (decoding) {
                // A return of -1 ends the loop; indexes can arrive in any order, and a repeated
                // one overwrites the earlier value.
                val index: Int = input.decodeElementIndex(descriptor)
                if (index != -1) {
                    if (index != 0) {
                        if (index != 1) {
                            if (index != 2) {
                                if (index != 3) {
                                    // An index outside 0 to 3 aborts decoding.
                                    throw UnknownFieldException(index)
                                } else {
                                    refreshAfterElapsed = input.decodeNullableSerializableElement(descriptor, 3, Int.serializer().nullable, refreshAfterElapsed)
                                    seen = seen or 8
                                }
                            } else {
                                refreshAfterDistance = input.decodeNullableSerializableElement(descriptor, 2, Int.serializer().nullable, refreshAfterDistance)
                                seen = seen or 4
                            }
                        } else {
                            minZoom = input.decodeNullableSerializableElement(descriptor, 1, Int.serializer().nullable, minZoom)
                            seen = seen or 2
                        }
                    } else {
                        enabled = input.decodeBooleanElement(descriptor, 0)
                        seen = seen or 1
                    }
                } else {
                    decoding = false
                }
            }
            input.endStructure(descriptor)
            // Example: input with only minZoom 12 gives seen = 2, so the result has enabled false,
            // minZoom 12 and both refresh values null.
            return WeatherConfig(seen, enabled, minZoom, refreshAfterDistance, refreshAfterElapsed)
        }

        override fun serialize(encoder: Encoder, value: WeatherConfig) {
            val output = encoder.beginStructure(descriptor)
            // false is the default, so a false enabled is omitted unless defaults are requested,
            // while true is always written.
            if (output.shouldEncodeElementDefault(descriptor, 0) || value.enabled) {
                output.encodeBooleanElement(descriptor, 0, value.enabled)
            }
            // A null threshold is left out in the same way and decodes back to null.
            if (output.shouldEncodeElementDefault(descriptor, 1) || value.minZoom != null) {
                output.encodeNullableSerializableElement(descriptor, 1, Int.serializer().nullable, value.minZoom)
            }
            if (output.shouldEncodeElementDefault(descriptor, 2) || value.refreshAfterDistance != null) {
                output.encodeNullableSerializableElement(descriptor, 2, Int.serializer().nullable, value.refreshAfterDistance)
            }
            if (output.shouldEncodeElementDefault(descriptor, 3) || value.refreshAfterElapsed != null) {
                output.encodeNullableSerializableElement(descriptor, 3, Int.serializer().nullable, value.refreshAfterElapsed)
            }
            output.endStructure(descriptor)
        }

        override fun typeParametersSerializers(): Array<KSerializer<*>> = EMPTY_SERIALIZER_ARRAY
    }
}
