/*
 * Models one segment of a route: its edges, messages, route references, manoeuvre, orientation,
 * route type, polyline range and texts. It converts to and from a structure of sixteen optional
 * elements with short wire names. The nested Serializer reads elements in any order and sets bit 1
 * shl i in a mask for each element index i it sees. It passes the values and the mask to the mask
 * constructor, which keeps a value only when its bit is set and otherwise uses a default.
 * Serialization leaves out elements equal to those defaults, so absent and default values read
 * back identically. Element indices tie together the descriptor, the companion serializers array
 * and both coding methods.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package talnolor

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.internal.EMPTY_SERIALIZER_ARRAY
import kotlinx.serialization.internal.throwMissingFieldException
import kotlinx.serialization.internal.ArrayListSerializer
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer
import kotlinx.serialization.UnknownFieldException

/**
 * descriptor of one segment of a route
 */
@Serializable(with = GisRouteSegment.Serializer::class)
public class GisRouteSegment {

  /**
   * edges of the segment
   */
  public val edges: List<HCIGisEdge>

  /**
   * messages of this segment
   */
  public val messages: List<Message3>

  /**
   * route references of this segment
   */
  public val routeRefs: List<Int>

  /**
   * direction description of this segment
   */
  public val directionText: String?

  /**
   * length of this route segment
   */
  public val distance: Int?

  /**
   * duration of this route segment
   */
  public val durationSeconds: String?

  /**
   * pictogram icon descriptor of this segment
   */
  public val iconCode: Int?

  /**
   * type of the manoeuvre of this segment
   */
  public val manoeuvre: ManoeuvreType

  /**
   * text of this manoeuvre
   */
  public val manoeuvreText: String?

  /**
   * name of this route segment
   */
  public val name: String?

  /**
   * orientation of this route segment
   */
  public val orientation: OrientationType

  /**
   * polyline index of the end point of this route segment
   */
  public val polylineEnd: Int?

  /**
   * polyline index of the start point of this route segment
   */
  public val polylineStart: Int?

  /**
   * number of this route segment
   */
  public val routeNumber: String?

  /**
   * type of this route segment
   */
  public val routeType: RouteType

  /**
   * name of the target for this route segment
   */
  public val targetName: String?

  public constructor() {
    // Defaults: the three lists are empty, manoeuvre is NO, orientation and routeType are U, and
    // every other field is null. The mask constructor substitutes these same values for absent
    // elements, and serialize skips writing them.
    this.edges = emptyList()
    this.messages = emptyList()
    this.routeRefs = emptyList()
    this.directionText = null
    this.distance = null
    this.durationSeconds = null
    this.iconCode = null
    this.manoeuvre = ManoeuvreType.NO
    this.manoeuvreText = null
    this.name = null
    this.orientation = OrientationType.U
    this.polylineEnd = null
    this.polylineStart = null
    this.routeNumber = null
    this.routeType = RouteType.U
    this.targetName = null
  }

  /**
   * Called from deserialize. Bit 1 shl i marks element i as read, in descriptor order: 0x1 edges,
   * 0x10 distance, 0x80 manoeuvre, 0x400 orientation, 0x4000 routeType, 0x8000 targetName. For
   * instance, seen = 0x90 keeps distance and manoeuvre from the arguments. It resets the other
   * fourteen fields to their defaults, whatever was passed for them.
   */
  public constructor(
    seen: Int,
    edges: List<HCIGisEdge>?,
    messages: List<Message3>?,
    routeRefs: List<Int>?,
    directionText: String?,
    distance: Int?,
    durationSeconds: String?,
    iconCode: Int?,
    manoeuvre: ManoeuvreType?,
    manoeuvreText: String?,
    name: String?,
    orientation: OrientationType?,
    polylineEnd: Int?,
    polylineStart: Int?,
    routeNumber: String?,
    routeType: RouteType?,
    targetName: String?,
  ) {
    if (seen and 0 != 0) {
      throwMissingFieldException(seen, 0, Serializer.descriptor)
    }
    // When a list element was read, it must come with a non-null list, because the !! throws
    // otherwise. deserialize meets this because it sets the bit only after the list serializer has
    // produced a value. An absent list becomes an empty list, not null.
    this.edges = if (seen and 0x1 == 0) {
      emptyList()
    } else {
      edges!!
    }
    this.messages = if (seen and 0x2 == 0) {
      emptyList()
    } else {
      messages!!
    }
    this.routeRefs = if (seen and 0x4 == 0) {
      emptyList()
    } else {
      routeRefs!!
    }
    // Nullable scalars cannot tell a missing element from an explicit null; both end as null.
    // Example: a payload with dirTx set to null sets bit 0x8, yet directionText is null, just as
    // if dirTx were absent.
    this.directionText = if (seen and 0x8 == 0) {
      null
    } else {
      directionText
    }
    this.distance = if (seen and 0x10 == 0) {
      null
    } else {
      distance
    }
    this.durationSeconds = if (seen and 0x20 == 0) {
      null
    } else {
      durationSeconds
    }
    this.iconCode = if (seen and 0x40 == 0) {
      null
    } else {
      iconCode
    }
    // The enum fields follow the list pattern. If absent, they get the default constant. If
    // present, the value must be non-null because of the !!. The same holds below for orientation
    // and routeType, both defaulting to U.
    this.manoeuvre = if (seen and 0x80 == 0) {
      ManoeuvreType.NO
    } else {
      manoeuvre!!
    }
    this.manoeuvreText = if (seen and 0x100 == 0) {
      null
    } else {
      manoeuvreText
    }
    this.name = if (seen and 0x200 == 0) {
      null
    } else {
      name
    }
    this.orientation = if (seen and 0x400 == 0) {
      OrientationType.U
    } else {
      orientation!!
    }
    this.polylineEnd = if (seen and 0x800 == 0) {
      null
    } else {
      polylineEnd
    }
    this.polylineStart = if (seen and 0x1000 == 0) {
      null
    } else {
      polylineStart
    }
    this.routeNumber = if (seen and 0x2000 == 0) {
      null
    } else {
      routeNumber
    }
    this.routeType = if (seen and 0x4000 == 0) {
      RouteType.U
    } else {
      routeType!!
    }
    this.targetName = if (seen and 0x8000 == 0) {
      null
    } else {
      targetName
    }
  }

  /**
   * Holds the serializers that are not written inline, one slot per element index. List
   * serializers sit at 0 to 2 and enum serializers at 7, 10 and 14; every other slot is null. They
   * are cast to KSerializer<Any> so one array can hold them all. childSerializers, deserialize and
   * serialize look them up by index, so moving an element in the descriptor means moving its slot
   * here too.
   */
  public companion object {
    @Suppress("UNCHECKED_CAST")
    @JvmField
    public val serializers: Array<KSerializer<Any>?> = arrayOf(
      ArrayListSerializer(HCIGisEdge.serializer()) as KSerializer<Any>,
      ArrayListSerializer(Message3.serializer()) as KSerializer<Any>,
      ArrayListSerializer(IntSerializer) as KSerializer<Any>,
      null,
      null,
      null,
      null,
      ManoeuvreType.Companion.serializer() as KSerializer<Any>,
      null,
      null,
      OrientationType.Companion.serializer() as KSerializer<Any>,
      null,
      null,
      null,
      RouteType.Companion.serializer() as KSerializer<Any>,
      null,
    )
  }

  internal object Serializer : GeneratedSerializer<GisRouteSegment> {
    /**
     * The wire names are short forms such as edgeL, msgL and rRefL that differ from the property
     * names, and their order fixes element indices 0 to 15. Passing true marks each element
     * optional, so a structure that lacks any of them still decodes.
     */
    override val descriptor = PluginGeneratedSerialDescriptor(
      "de.talnolor.hci.model.HCIGisRouteSegment",
      Serializer,
      16,
    ).apply {
      addElement("edgeL", true)
      addElement("msgL", true)
      addElement("rRefL", true)
      addElement("dirTx", true)
      addElement("dist", true)
      addElement("durS", true)
      addElement("icoX", true)
      addElement("man", true)
      addElement("manTx", true)
      addElement("name", true)
      addElement("ori", true)
      addElement("polyE", true)
      addElement("polyS", true)
      addElement("rNum", true)
      addElement("rType", true)
      addElement("targetName", true)
    }

    /**
     * Returns the element serializers in index order. Lists and enums use the non-null companion
     * slots; scalars use nullable String and Int serializers. durationSeconds and routeNumber are
     * carried as strings, while distance, iconCode and both polyline indices are ints.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
      val serializers = GisRouteSegment.serializers
      return arrayOf(
        serializers[0]!!,
        serializers[1]!!,
        serializers[2]!!,
        StringSerializer.nullable,
        IntSerializer.nullable,
        StringSerializer.nullable,
        IntSerializer.nullable,
        serializers[7]!!,
        StringSerializer.nullable,
        StringSerializer.nullable,
        serializers[10]!!,
        IntSerializer.nullable,
        IntSerializer.nullable,
        StringSerializer.nullable,
        serializers[14]!!,
        StringSerializer.nullable,
      )
    }

    @Suppress("UNCHECKED_CAST")
    override fun deserialize(decoder: Decoder): GisRouteSegment {
      val input = decoder.beginStructure(descriptor)
      val serializers = GisRouteSegment.serializers
      input.decodeSequentially()
      // Every holder starts as null. For an element that never appears, the holder stays null and
      // its bit stays clear, so the constructor ignores the holder and applies the default.
      var edges: List<HCIGisEdge>? = null
      var messages: List<Message3>? = null
      var routeRefs: List<Int>? = null
      var directionText: String? = null
      var distance: Int? = null
      var durationSeconds: String? = null
      var iconCode: Int? = null
      var manoeuvre: ManoeuvreType? = null
      var manoeuvreText: String? = null
      var name: String? = null
      var orientation: OrientationType? = null
      var polylineEnd: Int? = null
      var polylineStart: Int? = null
      var routeNumber: String? = null
      var routeType: RouteType? = null
      var targetName: String? = null
      var seen = 0
      var reading = true
      // Reads element indices until decodeElementIndex returns -1. Each index is decoded into its
      // own holder and sets its bit. An index the descriptor does not define throws
      // UnknownFieldException and aborts the whole decode.
      while (reading) {
        when (val index = input.decodeElementIndex(descriptor)) {
          // Lists and enums go through decodeSerializableElement with the companion serializer,
          // which is typed as Any. The result is therefore cast back to the field type; the cast
          // checks only the class, not the element type of the list.
          0 -> {
            edges = input.decodeSerializableElement(
              descriptor,
              0,
              serializers[0]!!,
              edges,
            ) as List<HCIGisEdge>?
            seen = seen or 0x1
          }
          1 -> {
            messages = input.decodeSerializableElement(
              descriptor,
              1,
              serializers[1]!!,
              messages,
            ) as List<Message3>?
            seen = seen or 0x2
          }
          2 -> {
            routeRefs = input.decodeSerializableElement(
              descriptor,
              2,
              serializers[2]!!,
              routeRefs,
            ) as List<Int>?
            seen = seen or 0x4
          }
          // Scalar elements use decodeNullableSerializableElement, so an explicit null is accepted
          // and still counts as seen.
          3 -> {
            directionText = input.decodeNullableSerializableElement(
              descriptor,
              3,
              StringSerializer,
              directionText,
            )
            seen = seen or 0x8
          }
          4 -> {
            distance = input.decodeNullableSerializableElement(
              descriptor,
              4,
              IntSerializer,
              distance,
            )
            seen = seen or 0x10
          }
          5 -> {
            durationSeconds = input.decodeNullableSerializableElement(
              descriptor,
              5,
              StringSerializer,
              durationSeconds,
            )
            seen = seen or 0x20
          }
          6 -> {
            iconCode = input.decodeNullableSerializableElement(
              descriptor,
              6,
              IntSerializer,
              iconCode,
            )
            seen = seen or 0x40
          }
          7 -> {
            manoeuvre = input.decodeSerializableElement(
              descriptor,
              7,
              serializers[7]!!,
              manoeuvre,
            ) as ManoeuvreType?
            seen = seen or 0x80
          }
          8 -> {
            manoeuvreText = input.decodeNullableSerializableElement(
              descriptor,
              8,
              StringSerializer,
              manoeuvreText,
            )
            seen = seen or 0x100
          }
          9 -> {
            name = input.decodeNullableSerializableElement(
              descriptor,
              9,
              StringSerializer,
              name,
            )
            seen = seen or 0x200
          }
          10 -> {
            orientation = input.decodeSerializableElement(
              descriptor,
              10,
              serializers[10]!!,
              orientation,
            ) as OrientationType?
            seen = seen or 0x400
          }
          11 -> {
            polylineEnd = input.decodeNullableSerializableElement(
              descriptor,
              11,
              IntSerializer,
              polylineEnd,
            )
            seen = seen or 0x800
          }
          12 -> {
            polylineStart = input.decodeNullableSerializableElement(
              descriptor,
              12,
              IntSerializer,
              polylineStart,
            )
            seen = seen or 0x1000
          }
          13 -> {
            routeNumber = input.decodeNullableSerializableElement(
              descriptor,
              13,
              StringSerializer,
              routeNumber,
            )
            seen = seen or 0x2000
          }
          14 -> {
            routeType = input.decodeSerializableElement(
              descriptor,
              14,
              serializers[14]!!,
              routeType,
            ) as RouteType?
            seen = seen or 0x4000
          }
          15 -> {
            targetName = input.decodeNullableSerializableElement(
              descriptor,
              15,
              StringSerializer,
              targetName,
            )
            seen = seen or 0x8000
          }
          -1 -> reading = false
          else -> throw UnknownFieldException(index)
        }
      }
      input.endStructure(descriptor)
      // Worked trace: a structure holding only dist = 120 and man sets seen to 0x10 or 0x80 =
      // 0x90. The constructor then keeps distance 120 and the decoded manoeuvre. It gives empty
      // lists, U for orientation and routeType, and null everywhere else.
      return GisRouteSegment(
        seen,
        edges,
        messages,
        routeRefs,
        directionText,
        distance,
        durationSeconds,
        iconCode,
        manoeuvre,
        manoeuvreText,
        name,
        orientation,
        polylineEnd,
        polylineStart,
        routeNumber,
        routeType,
        targetName,
      )
    }

    /**
     * Writes each element in index order, but only when the format asks for default values or the
     * value differs from the constructors' default. When the format does not ask for defaults, a
     * segment built with the no-argument constructor therefore writes an empty structure.
     */
    override fun serialize(encoder: Encoder, value: GisRouteSegment) {
      val output = encoder.beginStructure(descriptor)
      val serializers = GisRouteSegment.serializers
      // The list test uses structural equality, so any empty list is skipped, whatever its
      // instance. Decoding then restores emptyList(), so an empty list and a missing one
      // round-trip to the same value.
      if (output.shouldEncodeElementDefault(descriptor, 0) || (value.edges != emptyList<HCIGisEdge>())) {
        output.encodeSerializableElement(descriptor, 0, serializers[0]!!, value.edges)
      }
      if (output.shouldEncodeElementDefault(descriptor, 1) || (value.messages != emptyList<Message3>())) {
        output.encodeSerializableElement(descriptor, 1, serializers[1]!!, value.messages)
      }
      if (output.shouldEncodeElementDefault(descriptor, 2) || (value.routeRefs != emptyList<Int>())) {
        output.encodeSerializableElement(descriptor, 2, serializers[2]!!, value.routeRefs)
      }
      // Nullable scalars are written only when non-null, unless defaults are requested. In that
      // case a null is written as an explicit null, which decoding maps back to null.
      if (output.shouldEncodeElementDefault(descriptor, 3) || (value.directionText != null)) {
        output.encodeNullableSerializableElement(
          descriptor,
          3,
          StringSerializer,
          value.directionText,
        )
      }
      if (output.shouldEncodeElementDefault(descriptor, 4) || (value.distance != null)) {
        output.encodeNullableSerializableElement(descriptor, 4, IntSerializer, value.distance)
      }
      if (output.shouldEncodeElementDefault(descriptor, 5) || (value.durationSeconds != null)) {
        output.encodeNullableSerializableElement(
          descriptor,
          5,
          StringSerializer,
          value.durationSeconds,
        )
      }
      if (output.shouldEncodeElementDefault(descriptor, 6) || (value.iconCode != null)) {
        output.encodeNullableSerializableElement(descriptor, 6, IntSerializer, value.iconCode)
      }
      // An enum equal to its default constant (NO for manoeuvre, U for orientation and routeType)
      // is left out. It reappears as that same constant on decoding.
      if (output.shouldEncodeElementDefault(descriptor, 7) || (value.manoeuvre != ManoeuvreType.NO)) {
        output.encodeSerializableElement(descriptor, 7, serializers[7]!!, value.manoeuvre)
      }
      if (output.shouldEncodeElementDefault(descriptor, 8) || (value.manoeuvreText != null)) {
        output.encodeNullableSerializableElement(descriptor, 8, StringSerializer, value.manoeuvreText)
      }
      if (output.shouldEncodeElementDefault(descriptor, 9) || (value.name != null)) {
        output.encodeNullableSerializableElement(descriptor, 9, StringSerializer, value.name)
      }
      if (output.shouldEncodeElementDefault(descriptor, 10) || (value.orientation != OrientationType.U)) {
        output.encodeSerializableElement(descriptor, 10, serializers[10]!!, value.orientation)
      }
      if (output.shouldEncodeElementDefault(descriptor, 11) || (value.polylineEnd != null)) {
        output.encodeNullableSerializableElement(descriptor, 11, IntSerializer, value.polylineEnd)
      }
      if (output.shouldEncodeElementDefault(descriptor, 12) || (value.polylineStart != null)) {
        output.encodeNullableSerializableElement(descriptor, 12, IntSerializer, value.polylineStart)
      }
      if (output.shouldEncodeElementDefault(descriptor, 13) || (value.routeNumber != null)) {
        output.encodeNullableSerializableElement(descriptor, 13, StringSerializer, value.routeNumber)
      }
      if (output.shouldEncodeElementDefault(descriptor, 14) || (value.routeType != RouteType.U)) {
        output.encodeSerializableElement(descriptor, 14, serializers[14]!!, value.routeType)
      }
      if (output.shouldEncodeElementDefault(descriptor, 15) || (value.targetName != null)) {
        output.encodeNullableSerializableElement(descriptor, 15, StringSerializer, value.targetName)
      }
      output.endStructure(descriptor)
    }

    /**
     * GisRouteSegment has no type parameters, so there are no type-argument serializers.
     */
    override fun typeParametersSerializers(): Array<KSerializer<*>> = EMPTY_SERIALIZER_ARRAY
  }
}
