/*
 * Holds a list of SortOption filters plus one optional Boolean and eleven optional Int settings,
 * and converts them to and from any kotlinx.serialization format through a hand-written
 * serializer. The descriptor declares thirteen elements in constructor order, and the companion's
 * serializers array, childSerializers, deserialize and serialize all address fields by those same
 * indices, so adding, removing or reordering a field means changing all five together. Decoding
 * collects each element the format reports into a local, then builds the object with defaults for
 * whatever was absent; encoding writes a field only when it differs from its default or the format
 * asks for defaults.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package talnolor

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer

/**
 * Binds the class to SubscrHysteresisConSerializer, so encoding and decoding run through its
 * explicit element handling rather than code the plugin would generate.
 */
@Serializable(with = SubscrHysteresisConfig.SubscrHysteresisConSerializer::class)
data class SubscrHysteresisConfig(
    val himFltrL: List<SortOption> = emptyList(),
    val blockEarliness: Boolean? = null,
    val longTermNotificationInterval: Int? = null,
    val longTermNotificationStart: Int? = null,
    val maxWaittimeForLastSections: Int? = null,
    val minChangeTimeBuffer: Int? = null,
    val minDeviationFollowing: Int? = null,
    val minDeviationInterval: Int? = null,
    val minNegativeDeviationFollowing: Int? = null,
    val minNegativeDeviationInterval: Int? = null,
    val notificationStart: Int? = null,
    val notifyArrivalPreviewTime: Int? = null,
    val notifyDepartureWithoutRT: Int? = null
){
    companion object {
        /**
         * Per-element serializer slots indexed like the descriptor: only slot 0, the SortOption
         * list serializer, is filled, and the code dereferences it with !!, so that slot must stay
         * non-null; the twelve null slots belong to the nullable primitives, whose serializers are
         * built inline at each use.
         */
        val serializers: Array<KSerializer<*>?> = arrayOf(
            ListSerializer(SortOption.serializer()),
            null,null,null,null,null,null,null,null,null,null,null,null
        )
    }

    @OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
    object SubscrHysteresisConSerializer : GeneratedSerializer<SubscrHysteresisConfig>{
        /**
         * The serial name differs from the Kotlin class name, and formats that record type names
         * see this string. Each element index is the order of the element calls below, 0 to 12,
         * and every element is optional, so input lacking any field still decodes.
         */
        override val descriptor: SerialDescriptor = buildClassSerialDescriptor("de.talnolor.hci.model.HCISubscrHysteresisCon") {
            element("himFltrL", SubscrHysteresisConfig.serializers[0]!!.descriptor, isOptional = true)
            // Nullable descriptors let input carry an explicit null for these fields; the list at
            // index 0 is not nullable.
            element("blockEarliness", Boolean.serializer().nullable.descriptor, isOptional = true)
            element("longTermNotificationInterval", Int.serializer().nullable.descriptor, isOptional = true)
            element("longTermNotificationStart", Int.serializer().nullable.descriptor, isOptional = true)
            element("maxWaittimeForLastSections", Int.serializer().nullable.descriptor, isOptional = true)
            element("minChangeTimeBuffer", Int.serializer().nullable.descriptor, isOptional = true)
            element("minDeviationFollowing", Int.serializer().nullable.descriptor, isOptional = true)
            element("minDeviationInterval", Int.serializer().nullable.descriptor, isOptional = true)
            element("minNegativeDeviationFollowing", Int.serializer().nullable.descriptor, isOptional = true)
            element("minNegativeDeviationInterval", Int.serializer().nullable.descriptor, isOptional = true)
            element("notificationStart", Int.serializer().nullable.descriptor, isOptional = true)
            element("notifyArrivalPreviewTime", Int.serializer().nullable.descriptor, isOptional = true)
            element("notifyDepartureWithoutRT", Int.serializer().nullable.descriptor, isOptional = true)
        }

        /**
         * Returns one serializer per element in the same order and nullability as the descriptor
         * entries above, with index 0 again taken from the companion array.
         */
        override fun childSerializers(): Array<KSerializer<*>>{
            val serializers = SubscrHysteresisConfig.serializers
            return arrayOf(
                serializers[0]!!,
                Boolean.serializer().nullable,
                Int.serializer().nullable,
                Int.serializer().nullable,
                Int.serializer().nullable,
                Int.serializer().nullable,
                Int.serializer().nullable,
                Int.serializer().nullable,
                Int.serializer().nullable,
                Int.serializer().nullable,
                Int.serializer().nullable,
                Int.serializer().nullable,
                Int.serializer().nullable,
            )
        }

        /**
         * Reads the structure element by element in whatever order the format delivers, keeping
         * every field in a local until the end so the constructor runs once with the final values.
         */
        @Suppress("UNCHECKED_CAST")
        override fun deserialize(decoder: Decoder): SubscrHysteresisConfig {
            val desc = descriptor
            val input = decoder.beginStructure(desc)
            val serializers = SubscrHysteresisConfig.serializers

            input.decodeSequentially()
            // Starts as null rather than empty so the loop can hand it in as previousValue;
            // absence is turned into an empty list when the object is built.
            var himFltrL: List<SortOption>? = null
            var blockEarliness: Boolean? = null
            var longTermNotificationInterval: Int? = null
            var longTermNotificationStart: Int? = null
            var maxWaittimeForLastSections: Int? = null
            var minChangeTimeBuffer: Int? = null
            var minDeviationFollowing: Int? = null
            var minDeviationInterval: Int? = null
            var minNegativeDeviationFollowing: Int? = null
            var minNegativeDeviationInterval: Int? = null
            var notificationStart: Int? = null
            var notifyArrivalPreviewTime: Int? = null
            var notifyDepartureWithoutRT: Int? = null

            var running = true

            while(running) {
                // decodeElementIndex yields the index of the next element present in the input, or
                // -1 when the structure is finished; absent fields are never reported, so their
                // locals stay null, and any other index, for example 13, ends decoding with
                // UnknownFieldException.
                when (val index = input.decodeElementIndex(desc)) {
                    -1 -> running = false

                    // The unchecked cast holds only while slot 0 is a serializer for
                    // List<SortOption>; the current value goes in as previousValue, which a format
                    // may merge with when the element repeats.
                    0 -> himFltrL = input.decodeSerializableElement(desc, 0, serializers[0] as KSerializer<List<SortOption>>, himFltrL)
                    // An explicit null and an absent key both leave the field null; for example,
                    // input with blockEarliness null and notificationStart 5 yields blockEarliness
                    // null, notificationStart 5, and every other Int null.
                    1 -> blockEarliness = input.decodeNullableSerializableElement(desc, 1, Boolean.serializer(), blockEarliness)
                    2 -> longTermNotificationInterval = input.decodeNullableSerializableElement(desc, 2, Int.serializer(), longTermNotificationInterval)
                    3 -> longTermNotificationStart = input.decodeNullableSerializableElement(desc, 3, Int.serializer(), longTermNotificationStart)
                    4 -> maxWaittimeForLastSections = input.decodeNullableSerializableElement(desc, 4, Int.serializer(), maxWaittimeForLastSections)
                    5 -> minChangeTimeBuffer = input.decodeNullableSerializableElement(desc, 5, Int.serializer(), minChangeTimeBuffer)
                    6 -> minDeviationFollowing = input.decodeNullableSerializableElement(desc, 6, Int.serializer(), minDeviationFollowing)
                    7 -> minDeviationInterval = input.decodeNullableSerializableElement(desc, 7, Int.serializer(), minDeviationInterval)
                    8 -> minNegativeDeviationFollowing = input.decodeNullableSerializableElement(desc, 8, Int.serializer(), minNegativeDeviationFollowing)
                    9 -> minNegativeDeviationInterval = input.decodeNullableSerializableElement(desc, 9, Int.serializer(), minNegativeDeviationInterval)
                    10 -> notificationStart = input.decodeNullableSerializableElement(desc, 10, Int.serializer(), notificationStart)
                    11 -> notifyArrivalPreviewTime = input.decodeNullableSerializableElement(desc, 11, Int.serializer(), notifyArrivalPreviewTime)
                    12 -> notifyDepartureWithoutRT = input.decodeNullableSerializableElement(desc, 12, Int.serializer(), notifyDepartureWithoutRT)

                    else -> throw UnknownFieldException(index)
                }
            }
            // Called only after the loop sees -1, letting the decoder finish and check the end of
            // the structure before the object is built.
            input.endStructure(desc)
            // Arguments follow constructor order; a missing himFltrL becomes an empty list,
            // matching the constructor default, while the other fields keep null, which equals
            // theirs.
            return SubscrHysteresisConfig(
                himFltrL ?: emptyList(),
                blockEarliness,
                longTermNotificationInterval,
                longTermNotificationStart,
                maxWaittimeForLastSections,
                minChangeTimeBuffer,
                minDeviationFollowing,
                minDeviationInterval,
                minNegativeDeviationFollowing,
                minNegativeDeviationInterval,
                notificationStart,
                notifyArrivalPreviewTime,
                notifyDepartureWithoutRT
            )
        }


        /**
         * Writes each field in descriptor index order between beginStructure and endStructure,
         * skipping values that equal their defaults unless the format requests defaults.
         */
        @Suppress("UNCHECKED_CAST")
        override fun serialize(encoder: Encoder, value: SubscrHysteresisConfig) {
            val desc = descriptor
            val output = encoder.beginStructure(desc)
            val serializers = SubscrHysteresisConfig.serializers

            // A field is written when shouldEncodeElementDefault is true or the value differs from
            // its default, an empty list here and null below. For example, with a Json instance
            // left at encodeDefaults false, a config whose only set value is minChangeTimeBuffer 3
            // encodes just that one element; list equality compares contents, so any empty list
            // counts as the default.
            if(output.shouldEncodeElementDefault(desc, 0) || value.himFltrL != emptyList<SortOption>()) output.encodeSerializableElement(desc,0,serializers[0] as KSerializer<List<SortOption>>,value.himFltrL)
            // With defaults requested, a null value is still written, through the nullable encoder
            // call.
            if(output.shouldEncodeElementDefault(desc, 1) || value.blockEarliness != null ) output.encodeNullableSerializableElement(desc,1,Boolean.serializer(),value.blockEarliness )
            if(output.shouldEncodeElementDefault(desc, 2) || value.longTermNotificationInterval != null) output.encodeNullableSerializableElement(desc,2,Int.serializer(),value.longTermNotificationInterval)
            if(output.shouldEncodeElementDefault(desc, 3) || value.longTermNotificationStart != null) output.encodeNullableSerializableElement(desc,3,Int.serializer(),value.longTermNotificationStart)
            if(output.shouldEncodeElementDefault(desc, 4) || value.maxWaittimeForLastSections != null) output.encodeNullableSerializableElement(desc,4,Int.serializer(),value.maxWaittimeForLastSections)
            if(output.shouldEncodeElementDefault(desc, 5) || value.minChangeTimeBuffer != null) output.encodeNullableSerializableElement(desc,5,Int.serializer(),value.minChangeTimeBuffer)
            if(output.shouldEncodeElementDefault(desc, 6) || value.minDeviationFollowing != null) output.encodeNullableSerializableElement(desc,6,Int.serializer(),value.minDeviationFollowing)
            if(output.shouldEncodeElementDefault(desc, 7) || value.minDeviationInterval != null) output.encodeNullableSerializableElement(desc,7,Int.serializer(),value.minDeviationInterval)
            if(output.shouldEncodeElementDefault(desc, 8) || value.minNegativeDeviationFollowing != null) output.encodeNullableSerializableElement(desc,8,Int.serializer(),value.minNegativeDeviationFollowing)
            if(output.shouldEncodeElementDefault(desc, 9) || value.minNegativeDeviationInterval != null) output.encodeNullableSerializableElement(desc,9,Int.serializer(),value.minNegativeDeviationInterval)
            if(output.shouldEncodeElementDefault(desc, 10) || value.notificationStart != null) output.encodeNullableSerializableElement(desc,10,Int.serializer(),value.notificationStart)
            if(output.shouldEncodeElementDefault(desc, 11) || value.notifyArrivalPreviewTime != null) output.encodeNullableSerializableElement(desc,11,Int.serializer(),value.notifyArrivalPreviewTime)
            if(output.shouldEncodeElementDefault(desc, 12) || value.notifyDepartureWithoutRT != null) output.encodeNullableSerializableElement(desc,12,Int.serializer(),value.notifyDepartureWithoutRT)

            output.endStructure(desc)
        }

        /**
         * SubscrHysteresisConfig has no type parameters, so the interface's default answer is
         * kept.
         */
        override fun typeParametersSerializers(): Array<KSerializer<*>> {
            return super.typeParametersSerializers()
        }
    }

}

/** A filter on the traffic messages (HIM) that a push user is told of: of [type], matching [value] as [mode] says. */
@Serializable
@SerialName("de.talnolor.hci.model.HCIHimFilter")
class SortOption(val type: HciHimFilterType, val mode: HCIHimFilterMode? = null, val value: String? = null)
