// PluginGeneratedSerialDescriptor is internal to the serialization library.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package talnolor

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

/**
 * Holds one decoded server-info service result as an HciServiceResult. Its default values appear
 * again in three places: list properties default to an empty list, object and string properties
 * default to null, and enc defaults to EncType.UNKNOWN. Serializer.serialize uses them to decide
 * which elements it may omit, and Serializer.deserialize falls back to them for elements that are
 * absent. Changing a default here means changing the matching checks in both methods, or a round
 * trip will no longer give back the same object.
 */
@Serializable(with = ServerInfoResult.Serializer::class)
class ServerInfoResult(
val cFilterActionL: List<CFilterAction> = emptyList(),
val cFltrRefL: List<Int> = emptyList(),
val common: CommonData? = null,
val conGrpSettings: ConGrpSettings? = null,
val contentStyleTplL: List<ContentStyleTpl> = emptyList(),
val euspRegL: List<EuspReg> = emptyList(),
val eventGroupL: List<EventGroup> = emptyList(),
val groupL: Group? = null,
val it: List<String> = emptyList(),
val jnyRemarkL: List<Int> = emptyList(),
val mapLayerConfL: List<MapLayerConfig> = emptyList(),
val msps: List<Msp> = emptyList(),
val netMapGrpL: List<NetMapGroup> = emptyList(),
val newsFeed: NewsFeed? = null,
val opL: List<OperatingPeriod> = emptyList(),
val poolInfoL: List<PoolInfo> = emptyList(),
val propL: List<Prop> = emptyList(),
val regL: List<HciRegion> = emptyList(),
val reqParamGrpL: List<ReqParamGroup> = emptyList(),
val rtSources: List<RtSource> = emptyList(),
val serverInfo: ServerInfo? = null,
val techMsgL: List<String> = emptyList(),
val weatherConfig: WeatherConfig? = null,
val appHintFtr: String? = null,
val atRes: String? = null,
val clientVersion: String? = null,
val enc: EncType = EncType.UNKNOWN,
val enrichmentProxyInfo: String? = null,
val fpB: String? = null,
val fpE: String? = null,
val hciVersion: String? = null,
val planrtTS: String? = null,
val raaInfo: String? = null,
val sD: String? = null,
val sT: String? = null,
val serverVersion: String? = null,
) : HciServiceResult() {

  /**
   * A hand-written serializer that implements the library's internal GeneratedSerializer
   * interface, which is why the opt-in is needed. Its descriptor, childSerializers, serialize and
   * deserialize all use the same element index for a property, from 0 for cFilterActionL to 35 for
   * serverVersion. They must agree on these indexes and on the order of the elements. Inserting or
   * reordering a property means changing all four members together with the companion's
   * serializers array.
   */
  @OptIn(InternalSerializationApi::class)
  object Serializer : GeneratedSerializer<ServerInfoResult> {
    /**
     * The descriptor calls this to build its element descriptors, so entry i must be the
     * serializer for element i. Nullable object and string elements are wrapped with .nullable
     * here because their properties accept null.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
      // The companion array is always assigned, so the outer !! cannot fail. Each get(i)!! below
      // only succeeds for indexes whose array entry is non-null. These are the list elements and
      // element 26.
      val listSerializers = serializers!!
      val stringSerializer = String.serializer()
      // There are 36 entries, listed in descriptor order. Entry 26 is taken from the shared array
      // and is the EncType serializer, not a list serializer.
      return arrayOf<KSerializer<*>>(
          listSerializers.get(0)!!,
          listSerializers.get(1)!!,
          CommonData.serializer().nullable,
          ConGrpSettings.serializer().nullable,
          listSerializers.get(4)!!,
          listSerializers.get(5)!!,
          listSerializers.get(6)!!,
          Group.serializer().nullable,
          listSerializers.get(8)!!,
          listSerializers.get(9)!!,
          listSerializers.get(10)!!,
          listSerializers.get(11)!!,
          listSerializers.get(12)!!,
          NewsFeed.serializer().nullable,
          listSerializers.get(14)!!,
          listSerializers.get(15)!!,
          listSerializers.get(16)!!,
          listSerializers.get(17)!!,
          listSerializers.get(18)!!,
          listSerializers.get(19)!!,
          ServerInfo.serializer().nullable,
          listSerializers.get(21)!!,
          WeatherConfig.serializer().nullable,
          stringSerializer.nullable,
          stringSerializer.nullable,
          stringSerializer.nullable,
          listSerializers.get(26)!!,
          stringSerializer.nullable,
          stringSerializer.nullable,
          stringSerializer.nullable,
          stringSerializer.nullable,
          stringSerializer.nullable,
          stringSerializer.nullable,
          stringSerializer.nullable,
          stringSerializer.nullable,
          stringSerializer.nullable)
    }

    /**
     * Built once, when the Serializer object is initialised. Formats use it to map between element
     * names and the indexes used in serialize and deserialize.
     */
    override val descriptor: SerialDescriptor = run {
      // This count must equal the number of addElement calls below and the size of both serializer
      // arrays. Here that is 36.
      val elementsCount = 36
      // The serial name is the string given here, not the Kotlin class name. Passing this lets the
      // descriptor get its element descriptors from childSerializers on demand.
      PluginGeneratedSerialDescriptor("de.talnolor.hci.model.HCIServiceResult_ServerInfo", this,
          elementsCount).apply {
        // The second argument marks the element as optional. A format that checks for required
        // elements will therefore accept input without this key, and deserialize will then use the
        // property's default.
        addElement("cFilterActionL", true)
        addElement("cFltrRefL", true)
        addElement("common", true)
        addElement("conGrpSettings", true)
        addElement("contentStyleTplL", true)
        addElement("euspRegL", true)
        addElement("eventGroupL", true)
        addElement("groupL", true)
        addElement("it", true)
        addElement("jnyRemarkL", true)
        addElement("mapLayerConfL", true)
        addElement("msps", true)
        addElement("netMapGrpL", true)
        addElement("newsFeed", true)
        addElement("opL", true)
        addElement("poolInfoL", true)
        addElement("propL", true)
        addElement("regL", true)
        addElement("reqParamGrpL", true)
        addElement("rtSources", true)
        addElement("serverInfo", true)
        addElement("techMsgL", true)
        addElement("weatherConfig", true)
        addElement("appHintFtr", true)
        addElement("atRes", true)
        addElement("clientVersion", true)
        // Element 26 is the only non-list element serialized through the shared array. Its default
        // is EncType.UNKNOWN rather than null.
        addElement("enc", true)
        addElement("enrichmentProxyInfo", true)
        addElement("fpB", true)
        addElement("fpE", true)
        addElement("hciVersion", true)
        addElement("planrtTS", true)
        addElement("raaInfo", true)
        addElement("sD", true)
        addElement("sT", true)
        addElement("serverVersion", true)
      }
    }

    /**
     * Writes the elements in index order. Each one is written when the format asks for defaults to
     * be encoded, or when the value differs from the property's default. Otherwise it is left out
     * of the output.
     */
    override fun serialize(encoder: Encoder, value: ServerInfoResult) {
      // Each encode call below must sit between beginStructure and the endStructure at the end of
      // this method.
      var output: CompositeEncoder = encoder.beginStructure(descriptor)
      // Lists are compared with != against emptyList, which is structural equality, so any empty
      // List counts as the default. For example, cFltrRefL = [] is omitted unless defaults are
      // encoded, while [3] is always written.
      if (output.shouldEncodeElementDefault(descriptor, 0) || value.cFilterActionL !=
          emptyList<CFilterAction>())
        output.encodeSerializableElement(descriptor, 0, serializers!!.get(0)!!, value.cFilterActionL)
      if (output.shouldEncodeElementDefault(descriptor, 1) || value.cFltrRefL !=
          emptyList<Int>())
        output.encodeSerializableElement(descriptor, 1, serializers!!.get(1)!!, value.cFltrRefL)
      // A null object property matches its default and is skipped unless defaults are encoded. In
      // that case encodeNullableSerializableElement writes an explicit null.
      if (output.shouldEncodeElementDefault(descriptor, 2) || value.common != null)
        output.encodeNullableSerializableElement(descriptor, 2,
            CommonData.serializer(), value.common)
      if (output.shouldEncodeElementDefault(descriptor, 3) || value.conGrpSettings != null)
        output.encodeNullableSerializableElement(descriptor, 3,
            ConGrpSettings.serializer(), value.conGrpSettings)
      if (output.shouldEncodeElementDefault(descriptor, 4) || value.contentStyleTplL !=
          emptyList<ContentStyleTpl>())
        output.encodeSerializableElement(descriptor, 4, serializers!!.get(4)!!, value.contentStyleTplL)
      if (output.shouldEncodeElementDefault(descriptor, 5) || value.euspRegL !=
          emptyList<EuspReg>())
        output.encodeSerializableElement(descriptor, 5, serializers!!.get(5)!!, value.euspRegL)
      if (output.shouldEncodeElementDefault(descriptor, 6) || value.eventGroupL !=
          emptyList<EventGroup>())
        output.encodeSerializableElement(descriptor, 6, serializers!!.get(6)!!, value.eventGroupL)
      if (output.shouldEncodeElementDefault(descriptor, 7) || value.groupL != null)
        output.encodeNullableSerializableElement(descriptor, 7,
            Group.serializer(), value.groupL)
      if (output.shouldEncodeElementDefault(descriptor, 8) || value.it !=
          emptyList<String>())
        output.encodeSerializableElement(descriptor, 8, serializers!!.get(8)!!, value.it)
      if (output.shouldEncodeElementDefault(descriptor, 9) || value.jnyRemarkL !=
          emptyList<Int>())
        output.encodeSerializableElement(descriptor, 9, serializers!!.get(9)!!, value.jnyRemarkL)
      if (output.shouldEncodeElementDefault(descriptor, 10) || value.mapLayerConfL !=
          emptyList<MapLayerConfig>())
        output.encodeSerializableElement(descriptor, 10, serializers!!.get(10)!!, value.mapLayerConfL)
      if (output.shouldEncodeElementDefault(descriptor, 11) || value.msps !=
          emptyList<Msp>())
        output.encodeSerializableElement(descriptor, 11, serializers!!.get(11)!!, value.msps)
      if (output.shouldEncodeElementDefault(descriptor, 12) || value.netMapGrpL !=
          emptyList<NetMapGroup>())
        output.encodeSerializableElement(descriptor, 12, serializers!!.get(12)!!, value.netMapGrpL)
      if (output.shouldEncodeElementDefault(descriptor, 13) || value.newsFeed != null)
        output.encodeNullableSerializableElement(descriptor, 13,
            NewsFeed.serializer(), value.newsFeed)
      if (output.shouldEncodeElementDefault(descriptor, 14) || value.opL !=
          emptyList<OperatingPeriod>())
        output.encodeSerializableElement(descriptor, 14, serializers!!.get(14)!!, value.opL)
      if (output.shouldEncodeElementDefault(descriptor, 15) || value.poolInfoL !=
          emptyList<PoolInfo>())
        output.encodeSerializableElement(descriptor, 15, serializers!!.get(15)!!, value.poolInfoL)
      if (output.shouldEncodeElementDefault(descriptor, 16) || value.propL !=
          emptyList<Prop>())
        output.encodeSerializableElement(descriptor, 16, serializers!!.get(16)!!, value.propL)
      if (output.shouldEncodeElementDefault(descriptor, 17) || value.regL !=
          emptyList<HciRegion>())
        output.encodeSerializableElement(descriptor, 17, serializers!!.get(17)!!, value.regL)
      if (output.shouldEncodeElementDefault(descriptor, 18) || value.reqParamGrpL !=
          emptyList<ReqParamGroup>())
        output.encodeSerializableElement(descriptor, 18, serializers!!.get(18)!!, value.reqParamGrpL)
      if (output.shouldEncodeElementDefault(descriptor, 19) || value.rtSources !=
          emptyList<RtSource>())
        output.encodeSerializableElement(descriptor, 19, serializers!!.get(19)!!, value.rtSources)
      if (output.shouldEncodeElementDefault(descriptor, 20) || value.serverInfo != null)
        output.encodeNullableSerializableElement(descriptor, 20,
            ServerInfo.serializer(), value.serverInfo)
      if (output.shouldEncodeElementDefault(descriptor, 21) || value.techMsgL !=
          emptyList<String>())
        output.encodeSerializableElement(descriptor, 21, serializers!!.get(21)!!, value.techMsgL)
      if (output.shouldEncodeElementDefault(descriptor, 22) || value.weatherConfig != null)
        output.encodeNullableSerializableElement(descriptor, 22,
            WeatherConfig.serializer(), value.weatherConfig)
      if (output.shouldEncodeElementDefault(descriptor, 23) || value.appHintFtr != null)
        // String and nested-object elements use their serializers directly. Their slots in the
        // shared array are null and are never read.
        output.encodeNullableSerializableElement(descriptor, 23, String.serializer(), value.appHintFtr)
      if (output.shouldEncodeElementDefault(descriptor, 24) || value.atRes != null)
        output.encodeNullableSerializableElement(descriptor, 24, String.serializer(), value.atRes)
      if (output.shouldEncodeElementDefault(descriptor, 25) || value.clientVersion != null)
        output.encodeNullableSerializableElement(descriptor, 25, String.serializer(), value.clientVersion)
      // Identity comparison is enough here because enum entries are single instances. Any entry
      // other than UNKNOWN is always written.
      if (output.shouldEncodeElementDefault(descriptor, 26) || value.enc !== EncType.UNKNOWN)
        output.encodeSerializableElement(descriptor, 26, serializers!!.get(26)!!, value.enc)
      if (output.shouldEncodeElementDefault(descriptor, 27) || value.enrichmentProxyInfo != null)
        output.encodeNullableSerializableElement(descriptor, 27, String.serializer(),
            value.enrichmentProxyInfo)
      if (output.shouldEncodeElementDefault(descriptor, 28) || value.fpB != null)
        output.encodeNullableSerializableElement(descriptor, 28, String.serializer(), value.fpB)
      if (output.shouldEncodeElementDefault(descriptor, 29) || value.fpE != null)
        output.encodeNullableSerializableElement(descriptor, 29, String.serializer(), value.fpE)
      if (output.shouldEncodeElementDefault(descriptor, 30) || value.hciVersion != null)
        output.encodeNullableSerializableElement(descriptor, 30, String.serializer(), value.hciVersion)
      if (output.shouldEncodeElementDefault(descriptor, 31) || value.planrtTS != null)
        output.encodeNullableSerializableElement(descriptor, 31, String.serializer(), value.planrtTS)
      if (output.shouldEncodeElementDefault(descriptor, 32) || value.raaInfo != null)
        output.encodeNullableSerializableElement(descriptor, 32, String.serializer(), value.raaInfo)
      if (output.shouldEncodeElementDefault(descriptor, 33) || value.sD != null)
        output.encodeNullableSerializableElement(descriptor, 33, String.serializer(), value.sD)
      if (output.shouldEncodeElementDefault(descriptor, 34) || value.sT != null)
        output.encodeNullableSerializableElement(descriptor, 34, String.serializer(), value.sT)
      if (output.shouldEncodeElementDefault(descriptor, 35) || value.serverVersion != null)
        output.encodeNullableSerializableElement(descriptor, 35, String.serializer(), value.serverVersion)
      // Closes the structure opened by beginStructure. Leaving this out would leave the encoder's
      // object unfinished.
      output.endStructure(descriptor)
    }

    /**
     * Reads elements in whatever order the decoder returns their indexes, then builds the result
     * in one constructor call. Each index sets one bit, so the constructor can tell whether an
     * element was present. An element that was present but null is kept apart from one that never
     * appeared.
     */
    override fun deserialize(decoder: Decoder): ServerInfoResult {
      var local0: List<CFilterAction>?
      var local1: List<Int>?
      var local2: CommonData?
      var local3: ConGrpSettings?
      var local4: List<ContentStyleTpl>?
      var local5: List<EuspReg>?
      var local6: List<EventGroup>?
      var local7: Group?
      var local8: List<String>?
      var local9: List<Int>?
      var local10: List<MapLayerConfig>?
      var local11: List<Msp>?
      var local12: List<NetMapGroup>?
      var local13: NewsFeed?
      var local14: List<OperatingPeriod>?
      var local15: List<PoolInfo>?
      var local16: List<Prop>?
      var local17: List<HciRegion>?
      var local18: List<ReqParamGroup>?
      var local19: List<RtSource>?
      var local20: ServerInfo?
      var local21: List<String>?
      var local22: WeatherConfig?
      var local23: String?
      var local24: String?
      var local25: String?
      var local26: EncType?
      var local27: String?
      var local28: String?
      var local29: String?
      var local30: String?
      var local31: String?
      var local32: String?
      var local33: String?
      var local34: String?
      var local35: String?
      var input: CompositeDecoder = decoder.beginStructure(descriptor)
      // Bits 0 to 31 record which of elements 0 to 31 have been read. For example, input
      // containing only cFltrRefL and sT leaves bitMask0 = 0x2 and bitMask1 = 0x4, so every other
      // property gets its default.
      var bitMask0 = 0
      // An Int holds only 32 flags, so elements 32 to 35 (raaInfo, sD, sT, serverVersion) use bits
      // 0 to 3 of this second mask.
      var bitMask1 = 0
      // The result is not used: elements are always read by index.
      input.decodeSequentially()
      // Every local starts as null. It is both the "nothing read yet" state and the previous value
      // passed to the first decode of that element.
      local0 = null
      local1 = null
      local2 = null
      local3 = null
      local4 = null
      local5 = null
      local6 = null
      local7 = null
      local8 = null
      local9 = null
      local10 = null
      local11 = null
      local12 = null
      local13 = null
      local14 = null
      local15 = null
      local16 = null
      local17 = null
      local18 = null
      local19 = null
      local20 = null
      local21 = null
      local22 = null
      local23 = null
      local24 = null
      local25 = null
      local26 = null
      local27 = null
      local28 = null
      local29 = null
      local30 = null
      local31 = null
      local32 = null
      local33 = null
      local34 = null
      local35 = null
      // Runs until the decoder reports DECODE_DONE. A key that repeats in the input reaches its
      // branch again and replaces the local.
      loop@while(true) {
        // The decoder turns the next input element into its descriptor index.
        var index: Int = input.decodeElementIndex(descriptor)
        when (index) {
          // Leaving the loop is the only normal exit; endStructure then runs below.
          CompositeDecoder.DECODE_DONE -> break@loop
          0 -> {
            // The current local is passed as the previous value, so a repeated element gives the
            // decoder the earlier result. What the decoder does with it depends on the format. The
            // cast is needed because the shared array is typed KSerializer<Any?>.
            local0 = input.decodeSerializableElement(descriptor, 0, serializers!!.get(0)!!,
                local0) as List<CFilterAction>?
            bitMask0 = bitMask0 or 0x1
          }
          1 -> {
            local1 = input.decodeSerializableElement(descriptor, 1, serializers!!.get(1)!!,
                local1) as List<Int>?
            bitMask0 = bitMask0 or 0x2
          }
          2 -> {
            // The bit is set even when the decoded value is null. In that case the constructor
            // receives null, which equals the default for this property.
            local2 = input.decodeNullableSerializableElement(descriptor, 2,
                CommonData.serializer(), local2)
            bitMask0 = bitMask0 or 0x4
          }
          3 -> {
            local3 = input.decodeNullableSerializableElement(descriptor, 3,
                ConGrpSettings.serializer(), local3)
            bitMask0 = bitMask0 or 0x8
          }
          4 -> {
            local4 = input.decodeSerializableElement(descriptor, 4, serializers!!.get(4)!!,
                local4) as List<ContentStyleTpl>?
            bitMask0 = bitMask0 or 0x10
          }
          5 -> {
            local5 = input.decodeSerializableElement(descriptor, 5, serializers!!.get(5)!!,
                local5) as List<EuspReg>?
            bitMask0 = bitMask0 or 0x20
          }
          6 -> {
            local6 = input.decodeSerializableElement(descriptor, 6, serializers!!.get(6)!!,
                local6) as List<EventGroup>?
            bitMask0 = bitMask0 or 0x40
          }
          7 -> {
            local7 = input.decodeNullableSerializableElement(descriptor, 7,
                Group.serializer(), local7)
            bitMask0 = bitMask0 or 0x80
          }
          8 -> {
            local8 = input.decodeSerializableElement(descriptor, 8, serializers!!.get(8)!!,
                local8) as List<String>?
            bitMask0 = bitMask0 or 0x100
          }
          9 -> {
            local9 = input.decodeSerializableElement(descriptor, 9, serializers!!.get(9)!!,
                local9) as List<Int>?
            bitMask0 = bitMask0 or 0x200
          }
          10 -> {
            local10 = input.decodeSerializableElement(descriptor, 10,
                serializers!!.get(10)!!, local10) as List<MapLayerConfig>?
            bitMask0 = bitMask0 or 0x400
          }
          11 -> {
            local11 = input.decodeSerializableElement(descriptor, 11,
                serializers!!.get(11)!!, local11) as List<Msp>?
            bitMask0 = bitMask0 or 0x800
          }
          12 -> {
            local12 = input.decodeSerializableElement(descriptor, 12,
                serializers!!.get(12)!!, local12) as List<NetMapGroup>?
            bitMask0 = bitMask0 or 0x1000
          }
          13 -> {
            local13 = input.decodeNullableSerializableElement(descriptor, 13,
                NewsFeed.serializer(), local13)
            bitMask0 = bitMask0 or 0x2000
          }
          14 -> {
            local14 = input.decodeSerializableElement(descriptor, 14,
                serializers!!.get(14)!!, local14) as List<OperatingPeriod>?
            bitMask0 = bitMask0 or 0x4000
          }
          15 -> {
            local15 = input.decodeSerializableElement(descriptor, 15,
                serializers!!.get(15)!!, local15) as List<PoolInfo>?
            bitMask0 = bitMask0 or 0x8000
          }
          16 -> {
            local16 = input.decodeSerializableElement(descriptor, 16,
                serializers!!.get(16)!!, local16) as List<Prop>?
            bitMask0 = bitMask0 or 0x10000
          }
          17 -> {
            local17 = input.decodeSerializableElement(descriptor, 17,
                serializers!!.get(17)!!, local17) as List<HciRegion>?
            bitMask0 = bitMask0 or 0x20000
          }
          18 -> {
            local18 = input.decodeSerializableElement(descriptor, 18,
                serializers!!.get(18)!!, local18) as List<ReqParamGroup>?
            bitMask0 = bitMask0 or 0x40000
          }
          19 -> {
            local19 = input.decodeSerializableElement(descriptor, 19,
                serializers!!.get(19)!!, local19) as List<RtSource>?
            bitMask0 = bitMask0 or 0x80000
          }
          20 -> {
            local20 = input.decodeNullableSerializableElement(descriptor, 20,
                ServerInfo.serializer(), local20)
            bitMask0 = bitMask0 or 0x100000
          }
          21 -> {
            local21 = input.decodeSerializableElement(descriptor, 21, serializers!!.get(21)!!,
                local21) as List<String>?
            bitMask0 = bitMask0 or 0x200000
          }
          22 -> {
            local22 = input.decodeNullableSerializableElement(descriptor, 22,
                WeatherConfig.serializer(), local22)
            bitMask0 = bitMask0 or 0x400000
          }
          23 -> {
            local23 = input.decodeNullableSerializableElement(descriptor, 23, String.serializer(), local23)
            bitMask0 = bitMask0 or 0x800000
          }
          24 -> {
            local24 = input.decodeNullableSerializableElement(descriptor, 24, String.serializer(), local24)
            bitMask0 = bitMask0 or 0x1000000
          }
          25 -> {
            local25 = input.decodeNullableSerializableElement(descriptor, 25, String.serializer(), local25)
            bitMask0 = bitMask0 or 0x2000000
          }
          26 -> {
            // The result must be non-null, because the constructor applies !! to local26 whenever
            // bit 0x4000000 is set.
            local26 = input.decodeSerializableElement(descriptor, 26, serializers!!.get(26)!!,
                local26) as EncType?
            bitMask0 = bitMask0 or 0x4000000
          }
          27 -> {
            local27 = input.decodeNullableSerializableElement(descriptor, 27, String.serializer(), local27)
            bitMask0 = bitMask0 or 0x8000000
          }
          28 -> {
            local28 = input.decodeNullableSerializableElement(descriptor, 28, String.serializer(), local28)
            bitMask0 = bitMask0 or 0x10000000
          }
          29 -> {
            local29 = input.decodeNullableSerializableElement(descriptor, 29, String.serializer(), local29)
            bitMask0 = bitMask0 or 0x20000000
          }
          30 -> {
            local30 = input.decodeNullableSerializableElement(descriptor, 30, String.serializer(), local30)
            bitMask0 = bitMask0 or 0x40000000
          }
          31 -> {
            local31 = input.decodeNullableSerializableElement(descriptor, 31, String.serializer(), local31)
            // Bit 31 of an Int is the sign bit, so the mask for element 31 (planrtTS) is
            // Int.MIN_VALUE, which is 0x80000000.
            bitMask0 = bitMask0 or Int.MIN_VALUE
          }
          32 -> {
            local32 = input.decodeNullableSerializableElement(descriptor, 32, String.serializer(), local32)
            // From element 32 onward the flags move to bitMask1, starting again at 0x1.
            bitMask1 = bitMask1 or 0x1
          }
          33 -> {
            local33 = input.decodeNullableSerializableElement(descriptor, 33, String.serializer(), local33)
            bitMask1 = bitMask1 or 0x2
          }
          34 -> {
            local34 = input.decodeNullableSerializableElement(descriptor, 34, String.serializer(), local34)
            bitMask1 = bitMask1 or 0x4
          }
          35 -> {
            local35 = input.decodeNullableSerializableElement(descriptor, 35, String.serializer(), local35)
            bitMask1 = bitMask1 or 0x8
          }
          else -> throw UnknownFieldException(index)
        }
      }
      // Must be called after DECODE_DONE so the decoder can finish the structure before the object
      // is built. Any index outside 0..35 has already raised UnknownFieldException in the else
      // branch.
      input.endStructure(descriptor)
      // Elements that were not read keep their default values.
      return ServerInfoResult(
          cFilterActionL = if ((bitMask0 and 0x1) == 0) emptyList() else local0!!,
          cFltrRefL = if ((bitMask0 and 0x2) == 0) emptyList() else local1!!,
          common = if ((bitMask0 and 0x4) == 0) null else local2,
          conGrpSettings = if ((bitMask0 and 0x8) == 0) null else local3,
          contentStyleTplL = if ((bitMask0 and 0x10) == 0) emptyList() else local4!!,
          euspRegL = if ((bitMask0 and 0x20) == 0) emptyList() else local5!!,
          eventGroupL = if ((bitMask0 and 0x40) == 0) emptyList() else local6!!,
          groupL = if ((bitMask0 and 0x80) == 0) null else local7,
          it = if ((bitMask0 and 0x100) == 0) emptyList() else local8!!,
          jnyRemarkL = if ((bitMask0 and 0x200) == 0) emptyList() else local9!!,
          mapLayerConfL = if ((bitMask0 and 0x400) == 0) emptyList() else local10!!,
          msps = if ((bitMask0 and 0x800) == 0) emptyList() else local11!!,
          netMapGrpL = if ((bitMask0 and 0x1000) == 0) emptyList() else local12!!,
          newsFeed = if ((bitMask0 and 0x2000) == 0) null else local13,
          opL = if ((bitMask0 and 0x4000) == 0) emptyList() else local14!!,
          poolInfoL = if ((bitMask0 and 0x8000) == 0) emptyList() else local15!!,
          propL = if ((bitMask0 and 0x10000) == 0) emptyList() else local16!!,
          regL = if ((bitMask0 and 0x20000) == 0) emptyList() else local17!!,
          reqParamGrpL = if ((bitMask0 and 0x40000) == 0) emptyList() else local18!!,
          rtSources = if ((bitMask0 and 0x80000) == 0) emptyList() else local19!!,
          serverInfo = if ((bitMask0 and 0x100000) == 0) null else local20,
          techMsgL = if ((bitMask0 and 0x200000) == 0) emptyList() else local21!!,
          weatherConfig = if ((bitMask0 and 0x400000) == 0) null else local22,
          appHintFtr = if ((bitMask0 and 0x800000) == 0) null else local23,
          atRes = if ((bitMask0 and 0x1000000) == 0) null else local24,
          clientVersion = if ((bitMask0 and 0x2000000) == 0) null else local25,
          enc = if ((bitMask0 and 0x4000000) == 0) EncType.UNKNOWN else local26!!,
          enrichmentProxyInfo = if ((bitMask0 and 0x8000000) == 0) null else local27,
          fpB = if ((bitMask0 and 0x10000000) == 0) null else local28,
          fpE = if ((bitMask0 and 0x20000000) == 0) null else local29,
          hciVersion = if ((bitMask0 and 0x40000000) == 0) null else local30,
          planrtTS = if ((bitMask0 and Int.MIN_VALUE) == 0) null else local31,
          raaInfo = if ((bitMask1 and 0x1) == 0) null else local32,
          sD = if ((bitMask1 and 0x2) == 0) null else local33,
          sT = if ((bitMask1 and 0x4) == 0) null else local34,
          serverVersion = if ((bitMask1 and 0x8) == 0) null else local35
      )
    }

    /**
     * ServerInfoResult has no type parameters, so there are no type-argument serializers to
     * report.
     */
    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
  }

  /**
   * Holds the serializers shared by the Serializer object. Because they are created once with the
   * companion, every serialize and deserialize call reuses the same instances.
   */
  companion object {
    /**
     * The array has exactly 36 slots, indexed like the descriptor elements. Slots 0, 1, 4 to 6, 8
     * to 12, 14 to 19 and 21 hold list serializers, and slot 26 holds the EncType serializer.
     * Every other slot is null, because those elements get their serializer directly. A non-null
     * slot must exist for each index read through serializers!!.get(i)!!. The unchecked casts make
     * the element types uniform so one array can hold them all.
     */
    @Suppress("UNCHECKED_CAST")
    private val serializers: Array<KSerializer<Any?>?>? = arrayOf<KSerializer<Any?>?>(ListSerializer(
        CFilterAction.serializer()) as KSerializer<Any?>, ListSerializer(Int.serializer()) as KSerializer<Any?>, null, null,
        ListSerializer(ContentStyleTpl.serializer()) as KSerializer<Any?>,
        ListSerializer(EuspReg.serializer()) as KSerializer<Any?>,
        ListSerializer(EventGroup.serializer()) as KSerializer<Any?>, null,
        ListSerializer(String.serializer()) as KSerializer<Any?>, ListSerializer(Int.serializer()) as KSerializer<Any?>,
        ListSerializer(MapLayerConfig.serializer()) as KSerializer<Any?>,
        ListSerializer(Msp.serializer()) as KSerializer<Any?>,
        ListSerializer(NetMapGroup.serializer()) as KSerializer<Any?>, null,
        ListSerializer(OperatingPeriod.serializer()) as KSerializer<Any?>,
        ListSerializer(PoolInfo.serializer()) as KSerializer<Any?>,
        ListSerializer(Prop.serializer()) as KSerializer<Any?>,
        ListSerializer(HciRegion.serializer()) as KSerializer<Any?>,
        ListSerializer(ReqParamGroup.serializer()) as KSerializer<Any?>,
        ListSerializer(RtSource.serializer()) as KSerializer<Any?>, null,
        ListSerializer(String.serializer()) as KSerializer<Any?>, null, null, null, null,
        EncType.serializer() as KSerializer<Any?>, null, null, null, null, null, null, null, null, null)
  }
}
