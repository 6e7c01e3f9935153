/*
 * Holds a location, an integer proc and a time string, written and read by a hand-coded
 * kotlinx.serialization serializer. The descriptor fixes the element names loc, proc and time at
 * indexes 0 to 2. Both serialize and deserialize address elements by those indexes, so the order
 * must match across the descriptor, childSerializers and the constructor.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package talnolor

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.EMPTY_SERIALIZER_ARRAY
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.internal.StringSerializer
import kotlinx.serialization.UnknownFieldException

@Serializable(with = SubscrTriggerPoint.TriggerPointSerializer::class)
class SubscrTriggerPoint(
    val location: HciLocation,

    val proc: Int,

    val time: String,
) {
  object TriggerPointSerializer
    : GeneratedSerializer<SubscrTriggerPoint> {
    override val descriptor: SerialDescriptor
    // Each addElement with false marks the element as required. The serial name given here is what
    // formats see, independent of the Kotlin class name.
    init {
      val serialDescriptor =
          PluginGeneratedSerialDescriptor(
        "de.talnolor.hci.model.HCISubscrTriggerPoint", this, 3
          )
      val pluginGeneratedSerialDescriptor = serialDescriptor
      pluginGeneratedSerialDescriptor.addElement("loc", false)
      pluginGeneratedSerialDescriptor.addElement("proc", false)
      pluginGeneratedSerialDescriptor.addElement("time", false)
      descriptor = serialDescriptor
    }
    override fun typeParametersSerializers(): Array<KSerializer<*>> = EMPTY_SERIALIZER_ARRAY
    // Serializers listed in element-index order, for formats that need the child types.
    override fun childSerializers(): Array<KSerializer<*>> {
      return arrayOf(HciLocation.Serializer, IntSerializer,
          StringSerializer)
    }
    override fun deserialize(decoder: Decoder):
        SubscrTriggerPoint {
      val serialDesc = descriptor // implicit `this`
      // Bits 1, 2 and 4 record that loc, proc and time were read.
      var bitMask0 = 0
      var local0:HciLocation? = null
      var local1 = 0
      var local2:String? = null
      val inputClass = decoder.beginStructure(serialDesc)
      inputClass.decodeSequentially()
      var loop_label = true
      while (loop_label) {
        // -1 means the decoder has no more elements, and any index above 2 is rejected.
        val index = inputClass.decodeElementIndex(serialDesc)
        when (index) {
          -1 -> {
            loop_label = false
          }
          0 -> {
            // Passing the earlier local0 lets a repeated loc element be merged with the previous
            // value by formats that support it.
            local0 =
                inputClass.decodeSerializableElement(serialDesc, 0, HciLocation.Serializer,
                local0)
            bitMask0 = bitMask0 or 1
          }
          1 -> {
            local1 = inputClass.decodeIntElement(serialDesc, 1)
            bitMask0 = bitMask0 or 2
          }
          2 -> {
            local2 = inputClass.decodeStringElement(serialDesc, 2)
            bitMask0 = bitMask0 or 4
          }
          else -> throw UnknownFieldException(index)
        }
      }
      inputClass.endStructure(serialDesc)
      // all three fields are required
      if ((bitMask0 and 7) != 7) {
        throwMissingFieldException(bitMask0, 7, serialDesc)
      }
    // The mask check guarantees that local0 and local2 were set.
    return SubscrTriggerPoint(
      local0!!,
      local1,
      local2!!,
      )
    }
    // Always writes all three elements in index order.
    override fun serialize(encoder: Encoder, value: SubscrTriggerPoint) {
      val serialDesc = descriptor // implicit `this`
      val output = encoder.beginStructure(serialDesc)
      output.encodeSerializableElement(serialDesc, 0, HciLocation.Serializer, value.location)
      output.encodeIntElement(serialDesc, 1, value.proc)
      output.encodeStringElement(serialDesc, 2, value.time)
      output.endStructure(serialDesc)
    }
  }

}
