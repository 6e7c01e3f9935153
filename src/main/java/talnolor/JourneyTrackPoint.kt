/*
 * Defines a point of a journey track together with a hand-written kotlinx.serialization serializer
 * for it. The descriptor fixes eleven optional elements by index, and the companion's
 * typeSerializers supplies the serializers for the list field and the enum field.
 * childSerializers, deserialize and serialize all address elements by these same indices, so an
 * index changed in one place must be changed in all of them. Decoding collects elements in
 * whatever order they arrive and substitutes the constructor defaults for missing ones. Encoding
 * skips each field that equals its default unless the format asks for defaults.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package talnolor

import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.Serializable
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.internal.EMPTY_SERIALIZER_ARRAY
import kotlinx.serialization.internal.ArrayListSerializer
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer
import kotlinx.serialization.UnknownFieldException

/**
 * Enthält Informationen über einen Punkt eines Fahrverlaufs
 */
@Serializable(with = JourneyTrackPoint.JourneyTrackPointSerializer::class)
public class JourneyTrackPoint(
    public val loc: HciLocation? = null,
    public val probabilities: List<JourneyTrackPointProbability> = emptyList(),
    public val accuracy: Int? = null,
    public val direction: Int? = null,
    public val lineName: String? = null,
    public val product: Int? = null,
    public val seId: String? = null,
    public val source: JourneyTrackPointSourceType = JourneyTrackPointSourceType.GPS,
    public val speed: Int? = null,
    public val timestamp: String? = null,
    public val trainName: String? = null,
) {

    public companion object {

        /**
         * Slots are indexed like the descriptor's elements. Only slots 1 and 7 are set, for
         * probabilities and source. The other slots stay null because those fields use serializers
         * named directly at each call site.
         */
        @JvmField
        val typeSerializers = arrayOf<KSerializer<*>?>(
            null,
            ArrayListSerializer(JourneyTrackPointProbability.serializer()),
            null,
            null,
            null,
            null,
            null,
            JourneyTrackPointSourceType.serializer(),
            null,
            null,
            null,
        )

    }

    object JourneyTrackPointSerializer : GeneratedSerializer<JourneyTrackPoint> {

        /**
         * Element indices 0 to 10 follow the order of the addElement calls and must match the
         * index literals used in deserialize and serialize. The true flag marks every element as
         * optional, so a missing element does not make decoding fail.
         */
        override val descriptor: SerialDescriptor =
            PluginGeneratedSerialDescriptor("de.talnolor.hci.model.HCIJourneyTrackPoint", this, 11).apply {
                addElement("loc", true)
                addElement("probabilities", true)
                addElement("accuracy", true)
                addElement("direction", true)
                addElement("lineName", true)
                addElement("product", true)
                addElement("seId", true)
                addElement("source", true)
                addElement("speed", true)
                addElement("timestamp", true)
                addElement("trainName", true)
            }

        /**
         * Returns one serializer per element, in descriptor order. The nullable wrappers let
         * nullable fields carry an explicit null. Slots 1 and 7 reuse the companion's serializers,
         * and the !! holds because those two entries are set.
         */
        override fun childSerializers(): Array<KSerializer<*>> = arrayOf<KSerializer<*>>(
            HciLocation.Serializer.nullable,
            JourneyTrackPoint.typeSerializers[1]!!,
            IntSerializer.nullable,
            IntSerializer.nullable,
            StringSerializer.nullable,
            IntSerializer.nullable,
            StringSerializer.nullable,
            JourneyTrackPoint.typeSerializers[7]!!,
            IntSerializer.nullable,
            StringSerializer.nullable,
            StringSerializer.nullable,
        )

        @Suppress("UNCHECKED_CAST")
        override fun deserialize(decoder: Decoder): JourneyTrackPoint = decoder.decodeStructure(descriptor) {

            // The result of decodeSequentially is discarded, so decoding always goes through the
            // indexed loop below, which accepts elements in any order.
            decodeSequentially()

            // Every local starts as null, so after the loop null means the element never arrived.
            // For probabilities and source, that null is replaced by the default when the object
            // is built.
            var loc: HciLocation? = null
            var probabilities: List<JourneyTrackPointProbability>? = null
            var accuracy: Int? = null
            var direction: Int? = null
            var lineName: String? = null
            var product: Int? = null
            var seId: String? = null
            var source: JourneyTrackPointSourceType? = null
            var speed: Int? = null
            var timestamp: String? = null
            var trainName: String? = null

            // The loop runs until the decoder reports DECODE_DONE. Any index outside 0..10 throws
            // UnknownFieldException.
            while (true) {
                when (val index = decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break

                    0 -> {
                        // The previous value is passed back in so that a repeated element is
                        // handled by the decoder instead of being silently dropped here.
                        loc = decodeNullableSerializableElement(descriptor, 0, HciLocation.Serializer, loc)
                    }

                    1 -> {
                        // The cast restores the element type that the companion array erases. It
                        // is unchecked, which is why deserialize suppresses the warning.
                        probabilities = decodeSerializableElement(
                            descriptor,
                            1,
                            JourneyTrackPoint.typeSerializers[1] as KSerializer<List<JourneyTrackPointProbability>>,
                            probabilities
                        )
                    }

                    2 -> {
                        accuracy = decodeNullableSerializableElement(descriptor, 2, IntSerializer, accuracy)
                    }

                    3 -> {
                        direction = decodeNullableSerializableElement(descriptor, 3, IntSerializer, direction)
                    }

                    4 -> {
                        lineName = decodeNullableSerializableElement(descriptor, 4, StringSerializer, lineName)
                    }

                    5 -> {
                        product = decodeNullableSerializableElement(descriptor, 5, IntSerializer, product)
                    }

                    6 -> {
                        seId = decodeNullableSerializableElement(descriptor, 6, StringSerializer, seId)
                    }

                    7 -> {
                        source = decodeSerializableElement(
                            descriptor,
                            7,
                            JourneyTrackPoint.typeSerializers[7] as KSerializer<JourneyTrackPointSourceType>,
                            source
                        )
                    }

                    8 -> {
                        speed = decodeNullableSerializableElement(descriptor, 8, IntSerializer, speed)
                    }

                    9 -> {
                        timestamp = decodeNullableSerializableElement(descriptor, 9, StringSerializer, timestamp)
                    }

                    10 -> {
                        trainName = decodeNullableSerializableElement(descriptor, 10, StringSerializer, trainName)
                    }

                    else -> throw UnknownFieldException(index)
                }
            }

            // A missing probabilities falls back to an empty list and a missing source falls back
            // to GPS, matching the constructor defaults. Other missing fields stay null, which is
            // already their default. For example, input containing only speed 40 yields a point
            // with speed 40, no probabilities and source GPS.
            JourneyTrackPoint(
                loc = loc,
                probabilities = probabilities ?: emptyList(),
                accuracy = accuracy,
                direction = direction,
                lineName = lineName,
                product = product,
                seId = seId,
                source = source ?: JourneyTrackPointSourceType.GPS,
                speed = speed,
                timestamp = timestamp,
                trainName = trainName
            )

        }

        /**
         * The class has no type parameters, so there are no parameter serializers to return.
         */
        override fun typeParametersSerializers(): Array<KSerializer<*>> = EMPTY_SERIALIZER_ARRAY

        /**
         * Fields are written in index order. Each condition checks shouldEncodeElementDefault
         * first, so a format configured to encode defaults writes all eleven fields.
         */
        @Suppress("UNCHECKED_CAST")
        override fun serialize(encoder: Encoder, value: JourneyTrackPoint) = encoder.encodeStructure(descriptor) {

            // Otherwise a field is written only when its value differs from the default, so a
            // point built with no arguments encodes as an empty structure.
            if (shouldEncodeElementDefault(descriptor, 0) || value.loc != null) {
                encodeNullableSerializableElement(descriptor, 0, HciLocation.Serializer, value.loc)
            }

            // The list comparison is by content, so every empty list is skipped whatever its
            // implementation, and any non-empty list is written.
            if (shouldEncodeElementDefault(descriptor, 1) || (value.probabilities != emptyList<JourneyTrackPointProbability>())) {
                encodeSerializableElement(
                    descriptor,
                    1,
                    JourneyTrackPoint.typeSerializers[1] as KSerializer<List<JourneyTrackPointProbability>>,
                    value.probabilities
                )
            }

            if (shouldEncodeElementDefault(descriptor, 2) || value.accuracy != null) {
                encodeNullableSerializableElement(descriptor, 2, IntSerializer, value.accuracy)
            }

            if (shouldEncodeElementDefault(descriptor, 3) || value.direction != null) {
                encodeNullableSerializableElement(descriptor, 3, IntSerializer, value.direction)
            }

            if (shouldEncodeElementDefault(descriptor, 4) || value.lineName != null) {
                encodeNullableSerializableElement(descriptor, 4, StringSerializer, value.lineName)
            }

            if (shouldEncodeElementDefault(descriptor, 5) || value.product != null) {
                encodeNullableSerializableElement(descriptor, 5, IntSerializer, value.product)
            }

            if (shouldEncodeElementDefault(descriptor, 6) || value.seId != null) {
                encodeNullableSerializableElement(descriptor, 6, StringSerializer, value.seId)
            }

            // Because source defaults to GPS rather than null, GPS is omitted and every other
            // source type is written.
            if (shouldEncodeElementDefault(descriptor, 7) || (value.source != JourneyTrackPointSourceType.GPS)) {
                encodeSerializableElement(
                    descriptor,
                    7,
                    JourneyTrackPoint.typeSerializers[7] as KSerializer<JourneyTrackPointSourceType>,
                    value.source
                )
            }

            if (shouldEncodeElementDefault(descriptor, 8) || value.speed != null) {
                encodeNullableSerializableElement(descriptor, 8, IntSerializer, value.speed)
            }

            if (shouldEncodeElementDefault(descriptor, 9) || value.timestamp != null) {
                encodeNullableSerializableElement(descriptor, 9, StringSerializer, value.timestamp)
            }

            if (shouldEncodeElementDefault(descriptor, 10) || value.trainName != null) {
                encodeNullableSerializableElement(descriptor, 10, StringSerializer, value.trainName)
            }
        }
    }
}
