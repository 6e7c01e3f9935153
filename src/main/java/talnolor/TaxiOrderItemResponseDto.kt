/*
 * Holds the optional offer and booking information of a taxi order as StreamingState, fixing their
 * generic parameters to the Gefos request, detail and booking property types. It compares, hashes
 * and prints by those two properties. The nested Serializer decodes both elements in any order
 * into untyped holders and records each one it reads in a bit mask. The mask constructor uses that
 * mask to keep or null each value. Encoding uses the typed generic serializers kept in the
 * companion and leaves out null values unless the format asks for defaults.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package talnolor

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.EMPTY_SERIALIZER_ARRAY
import kotlinx.serialization.internal.throwMissingFieldException
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.UnknownFieldException

/**
 * Response dto of a taxi order.
 */
@Serializable(with = TaxiOrderItemResponseDto.Serializer::class)
public class TaxiOrderItemResponseDto : StreamingState {

  /**
   * Offer of the taxi order.
   */
  public override val offer: OrderItemOfferDto<GefosOfferRequestProperties, GefosOfferDetails>?

  /**
   * Booking information of the taxi order.
   */
  public override val bookingInformation: BookingInformationDto<GefosBookingProperties>?

  public constructor() : super() {
    // Both properties start as null, the same state that decoding an empty structure gives.
    this.offer = null
    this.bookingInformation = null
  }

  /**
   * Called by the Serializer. Bit 0x1 keeps offer and bit 0x2 keeps bookingInformation. With seen
   * = 0x2, offer is null even if a value was passed.
   */
  public constructor(
    seen: Int,
    offer: OrderItemOfferDto<GefosOfferRequestProperties, GefosOfferDetails>?,
    bookingInformation: BookingInformationDto<GefosBookingProperties>?,
  ) : super() {
    if (seen and 0 != 0) {
      throwMissingFieldException(seen, 0, Serializer.descriptor)
    }

    this.offer = if (seen and 0x1 == 0) {
      null
    } else {
      offer
    }

    this.bookingInformation = if (seen and 0x2 == 0) {
      null
    } else {
      bookingInformation
    }
  }

  /**
   * Two instances are equal when both properties are equal by their own equals. This matches
   * hashCode, which combines the same two properties.
   */
  override fun equals(other: Any?): Boolean = when {
    this === other -> true
    other !is TaxiOrderItemResponseDto -> false
    offer != other.offer -> false
    bookingInformation != other.bookingInformation -> false
    else -> true
  }

  /**
   * Null counts as 0, so two null properties hash to 0. With only offer set, the result is 31
   * times the offer's hash.
   */
  override fun hashCode(): Int {
    var i = offer?.hashCode() ?: 0
    i = 31 * i + (bookingInformation?.hashCode() ?: 0)
    return i
  }

  override fun toString(): String =
    "TaxiOrderItemResponseDto(" +
      "offer=$offer, " +
      "bookingInformation=$bookingInformation" +
      ")"

  /**
   * Builds the generic serializers once with concrete type arguments: index 0 for offer, index 1
   * for bookingInformation. They are cast to KSerializer<Any> so one array holds both, and the
   * Serializer reads them by index.
   */
  public companion object {
    @Suppress("UNCHECKED_CAST")
    @JvmField
    public val serializers: Array<KSerializer<Any>> = arrayOf(
      OrderItemOfferDto.Companion.serializer(
        GefosOfferRequestProperties.serializer(),
        GefosOfferDetails.serializer(),
      ) as KSerializer<Any>,
      BookingInformationDto.Companion.serializer(
        GefosBookingProperties.serializer(),
      ) as KSerializer<Any>,
    )
  }

  internal object Serializer : GeneratedSerializer<TaxiOrderItemResponseDto> {
    /**
     * Declares two optional elements, whose order fixes indices 0 and 1. The serial name is a
     * separate string from the Kotlin class name.
     */
    override val descriptor = PluginGeneratedSerialDescriptor(
      "de.talnolor.spf.service.TaxiOrderItemResponseDto",
      Serializer,
      2,
    ).apply {
      addElement("offer", true)
      addElement("bookingInformation", true)
    }

    /**
     * Both elements may be null, so each companion serializer is wrapped with nullable, in
     * descriptor order.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
      val serializers = TaxiOrderItemResponseDto.serializers
      return arrayOf(
        serializers[0].nullable,
        serializers[1].nullable,
      )
    }

    @Suppress("UNCHECKED_CAST")
    override fun deserialize(decoder: Decoder): TaxiOrderItemResponseDto {
      val input = decoder.beginStructure(descriptor)
      val serializers = TaxiOrderItemResponseDto.serializers
      input.decodeSequentially()
      var seen = 0
      var reading = true
      // The holders are typed Any? because the companion serializers are KSerializer<Any>. They
      // are cast back to the generic types when the instance is built.
      var offer: Any? = null
      var bookingInformation: Any? = null
      // Reads element indices until -1. Each index decodes into its holder and sets its bit. Any
      // other index throws UnknownFieldException.
      while (reading) {
        when (val index = input.decodeElementIndex(descriptor)) {
          0 -> {
            offer = input.decodeNullableSerializableElement(
              descriptor,
              0,
              serializers[0],
              offer,
            )
            seen = seen or 0x1
          }
          1 -> {
            bookingInformation = input.decodeNullableSerializableElement(
              descriptor,
              1,
              serializers[1],
              bookingInformation,
            )
            seen = seen or 0x2
          }
          -1 -> reading = false
          else -> throw UnknownFieldException(index)
        }
      }
      input.endStructure(descriptor)
      // These casts check only the class, not the generic type arguments, so the element types
      // rest on the serializers chosen in the companion.
      return TaxiOrderItemResponseDto(
        seen,
        offer as OrderItemOfferDto<GefosOfferRequestProperties, GefosOfferDetails>?,
        bookingInformation as BookingInformationDto<GefosBookingProperties>?,
      )
    }

    override fun serialize(encoder: Encoder, value: TaxiOrderItemResponseDto) {
      val output = encoder.beginStructure(descriptor)
      // Same rule as for bookingInformation below: write the element when the format asks for
      // defaults or the offer is non-null.
      val encodeOffer = output.shouldEncodeElementDefault(descriptor, 0) || (value.offer != null)
      val serializers = TaxiOrderItemResponseDto.serializers
      if (encodeOffer) {
        output.encodeNullableSerializableElement(descriptor, 0, serializers[0], value.offer)
      }
      if (output.shouldEncodeElementDefault(descriptor, 1) || (value.bookingInformation != null)) {
        output.encodeNullableSerializableElement(descriptor, 1, serializers[1], value.bookingInformation)
      }
      output.endStructure(descriptor)
    }

    /**
     * The class has no type parameters, so the array is empty.
     */
    override fun typeParametersSerializers(): Array<KSerializer<*>> = EMPTY_SERIALIZER_ARRAY
  }
}
