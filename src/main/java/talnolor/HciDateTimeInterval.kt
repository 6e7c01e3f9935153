/*
 * Holds an interval as four optional strings for start and end date and time, with a hand-written
 * serializer under a fixed serial name. The descriptor, childSerializers, serialize and
 * deserialize all share one index order: 0 endDate, 1 endTime, 2 startDate, 3 startTime. Any
 * change to a field has to keep these four places aligned. Encoding leaves out null fields unless
 * the format asks for defaults. Decoding accepts the elements in any order and leaves any missing
 * element null.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package talnolor

import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.internal.EMPTY_SERIALIZER_ARRAY
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer
import kotlinx.serialization.UnknownFieldException

@Serializable(with = HciDateTimeInterval.HciDateTimeIntervalSerializer::class)
class HciDateTimeInterval(val endDate: String? = null,
                          val endTime: String? = null,
                          val startDate: String? = null,
                          val startTime: String? = null) {
	companion object

	object HciDateTimeIntervalSerializer : GeneratedSerializer<HciDateTimeInterval> {
		/**
		 * Registering each element as optional (true) lets the input omit any of the four keys
		 * without failing decoding.
		 */
		override val descriptor: SerialDescriptor =
			PluginGeneratedSerialDescriptor("de.talnolor.hci.model.HCIDateTimeInterval", this, 4).also {
				it.addElement("endDate", true)
				it.addElement("endTime", true)
				it.addElement("startDate", true)
				it.addElement("startTime", true)
			}

		/**
		 * Gives one nullable string serializer per element, in descriptor index order.
		 */
		override fun childSerializers(): Array<KSerializer<*>> {
			return arrayOf(
				StringSerializer.nullable,
				StringSerializer.nullable,
				StringSerializer.nullable,
				StringSerializer.nullable
			)
		}

		override fun serialize(encoder: Encoder,
		                       value: HciDateTimeInterval) {
			val serialDesc = descriptor
			val output = encoder.beginStructure(serialDesc)
			// Null elements are only written when defaults are encoded
			if (output.shouldEncodeElementDefault(serialDesc, 0) || value.endDate != null) {
				output.encodeNullableSerializableElement(serialDesc, 0, StringSerializer, value.endDate)
			}
			if (output.shouldEncodeElementDefault(serialDesc, 1) || value.endTime != null) {
				output.encodeNullableSerializableElement(serialDesc, 1, StringSerializer, value.endTime)
			}
			if (output.shouldEncodeElementDefault(serialDesc, 2) || value.startDate != null) {
				output.encodeNullableSerializableElement(serialDesc, 2, StringSerializer, value.startDate)
			}
			if (output.shouldEncodeElementDefault(serialDesc, 3) || value.startTime != null) {
				output.encodeNullableSerializableElement(serialDesc, 3, StringSerializer, value.startTime)
			}
			// Closes the structure opened by beginStructure, and must come after the last element
			// is written.
			output.endStructure(serialDesc)
		}

		override fun deserialize(decoder: Decoder): HciDateTimeInterval {
			val serialDesc = descriptor
			val input = decoder.beginStructure(serialDesc)
			input.decodeSequentially()
			var endDate: String? = null
			var endTime: String? = null
			var startDate: String? = null
			var startTime: String? = null
			var seen = 0
			var proceed = true
			// Follows the format's own element order and ends only when decodeElementIndex returns
			// DECODE_DONE.
			while (proceed) {
				val index = input.decodeElementIndex(serialDesc)
				when (index) {
					CompositeDecoder.DECODE_DONE -> proceed = false
					0 -> {
						// If the same key appears twice, the assignment keeps the value decoded
						// last.
						endDate = input.decodeNullableSerializableElement(serialDesc, 0,
							StringSerializer, endDate) as String?
						seen = seen or 1
					}
					1 -> {
						endTime = input.decodeNullableSerializableElement(serialDesc, 1,
							StringSerializer, endTime) as String?
						seen = seen or 2
					}
					2 -> {
						startDate = input.decodeNullableSerializableElement(serialDesc, 2,
							StringSerializer, startDate) as String?
						seen = seen or 4
					}
					3 -> {
						startTime = input.decodeNullableSerializableElement(serialDesc, 3,
							StringSerializer, startTime) as String?
						seen = seen or 8
					}
					else -> throw UnknownFieldException(index)
				}
			}
			input.endStructure(serialDesc)
			// Elements that never appeared keep their initial null, which matches the constructor
			// defaults.
			return HciDateTimeInterval(
				endDate = endDate,
				endTime = endTime,
				startDate = startDate,
				startTime = startTime)
		}

		/**
		 * The class has no type parameters, so there are no serializers to supply here.
		 */
		override fun typeParametersSerializers(): Array<KSerializer<*>> {
			return EMPTY_SERIALIZER_ARRAY
		}
	}
}
