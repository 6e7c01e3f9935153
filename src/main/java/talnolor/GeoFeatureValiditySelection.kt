/*
 * Holds an optional validity interval, date and time for a geo feature, and converts it to and
 * from a structure whose three elements are all optional. The nested Serializer reads elements in
 * any order and sets one bit in a mask for each element it sees. It then passes the values and the
 * mask to the mask constructor, which keeps a value only when its bit is set. Encoding writes only
 * non-null values unless the format asks for defaults, so an absent element and a null one read
 * back the same way.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package talnolor

import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.internal.EMPTY_SERIALIZER_ARRAY
import kotlinx.serialization.internal.throwMissingFieldException
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer
import kotlinx.serialization.UnknownFieldException

/**
 * Selection of validity data for a geo feature.
 */
@Serializable(with = GeoFeatureValiditySelection.Serializer::class)
public class GeoFeatureValiditySelection {

  /**
   * time interval the validity must be matched against
   */
  public val validInterval: HciDateTimeInterval?

  /**
   * valid date
   */
  public val validDate: String?

  /**
   * valid time
   */
  public val validTime: String?

  public constructor() {
    // This is the same all-null state that decoding an empty structure produces.
    this.validInterval = null
    this.validDate = null
    this.validTime = null
  }

  /**
   * Called by the Serializer. Bit 0x1 stands for validInterval, 0x2 for validDate and 0x4 for
   * validTime. For example, seen = 0x2 keeps only validDate and sets the other two to null, even
   * if values were passed for them.
   */
  public constructor(
    seen: Int,
    validInterval: HciDateTimeInterval?,
    validDate: String?,
    validTime: String?,
  ) {
    if (seen and 0 != 0) {
      throwMissingFieldException(seen, 0, Serializer.descriptor)
    }

    this.validInterval = if (seen and 0x1 == 0) {
      null
    } else {
      validInterval
    }

    this.validDate = if (seen and 0x2 == 0) {
      null
    } else {
      validDate
    }

    this.validTime = if (seen and 0x4 == 0) {
      null
    } else {
      validTime
    }
  }

  public companion object

  internal object Serializer : GeneratedSerializer<GeoFeatureValiditySelection> {
    /**
     * The element order here fixes indices 0 to 2, which childSerializers, deserialize and
     * serialize all rely on. Passing true marks each element optional. The structure's serial name
     * is a different string from this Kotlin class name.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
      "de.talnolor.hci.model.HCIGeoFeatureValiditySelection",
      Serializer,
      3,
    ).apply {
      addElement("validInterval", true)
      addElement("validDate", true)
      addElement("validTime", true)
    }

    /**
     * Every element may be null, so each child serializer is wrapped with nullable, in the same
     * order as the descriptor.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
      HciDateTimeInterval.serializer().nullable,
      StringSerializer.nullable,
      StringSerializer.nullable,
    )

    override fun deserialize(decoder: Decoder): GeoFeatureValiditySelection {
      val input = decoder.beginStructure(descriptor)
      input.decodeSequentially()
      var seen = 0
      var reading = true
      var validInterval: HciDateTimeInterval? = null
      var validDate: String? = null
      var validTime: String? = null
      // Reads element indices until decodeElementIndex returns -1. Each index decodes into its own
      // holder and sets its bit. An index outside 0 to 2 throws UnknownFieldException and aborts
      // the decode.
      while (reading) {
        when (val index = input.decodeElementIndex(descriptor)) {
          0 -> {
            validInterval = input.decodeNullableSerializableElement(
              descriptor,
              0,
              HciDateTimeInterval.serializer(),
              validInterval,
            )
            seen = seen or 0x1
          }
          1 -> {
            // decodeNullableSerializableElement accepts an explicit null, so a null validDate
            // still sets bit 0x2. It ends up null just as if it had been absent.
            validDate = input.decodeNullableSerializableElement(
              descriptor,
              1,
              StringSerializer,
              validDate,
            )
            seen = seen or 0x2
          }
          2 -> {
            validTime = input.decodeNullableSerializableElement(
              descriptor,
              2,
              StringSerializer,
              validTime,
            )
            seen = seen or 0x4
          }
          -1 -> reading = false
          else -> throw UnknownFieldException(index)
        }
      }
      input.endStructure(descriptor)
      return GeoFeatureValiditySelection(seen, validInterval, validDate, validTime)
    }

    override fun serialize(encoder: Encoder, value: GeoFeatureValiditySelection) {
      val output = encoder.beginStructure(descriptor)
      // An element is written when the format asks for default values or when its value is
      // non-null. Otherwise a null field is left out, and decoding restores it as null.
      if (output.shouldEncodeElementDefault(descriptor, 0) || (value.validInterval != null)) {
        output.encodeNullableSerializableElement(
          descriptor,
          0,
          HciDateTimeInterval.serializer(),
          value.validInterval,
        )
      }
      if (output.shouldEncodeElementDefault(descriptor, 1) || (value.validDate != null)) {
        output.encodeNullableSerializableElement(
          descriptor,
          1,
          StringSerializer,
          value.validDate,
        )
      }
      if (output.shouldEncodeElementDefault(descriptor, 2) || (value.validTime != null)) {
        output.encodeNullableSerializableElement(
          descriptor,
          2,
          StringSerializer,
          value.validTime,
        )
      }
      output.endStructure(descriptor)
    }

    /**
     * The class has no type parameters, so the array of type-argument serializers is empty.
     */
    override fun typeParametersSerializers(): Array<KSerializer<*>> = EMPTY_SERIALIZER_ARRAY
  }
}
