/*
 * Defines a location record with fifty-three optional properties and a hand-written
 * kotlinx.serialization serializer. The serializer maps each property to a wire key through a
 * fixed element index. The descriptor's addElement calls, the childSerializers array, the locals
 * and when branches in deserialize, the constructor parameters and the if blocks in serialize all
 * follow the same index order, from altNameL at 0 to wt at 52. They must stay aligned whenever a
 * property is added, removed or moved. Deserialization starts every field at its constructor
 * default and overwrites only the keys present in the input, while serialization skips any field
 * equal to its default unless the encoder asks for defaults.
 */
@file:OptIn(InternalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package talnolor

import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

/**
 * The with argument sends every use of the class serializer to Serializer below. The constructor
 * defaults are repeated by hand in deserialize's locals and in serialize's skip checks, so a
 * default changed here must be changed in both places, or a round trip will drop or invent values.
 * Only crd, eteId, extId, lid, name, poolId and type are var and can change after construction.
 */
@Serializable(with = HciLocation.Serializer::class)
class HciLocation(
        val altNames: List<String> = emptyList(),
        val childLocs: List<HciLocation> = emptyList(),
        val countryCodes: List<String> = emptyList(),
        var crd: Position? = null,
        val dirRefs: List<Int> = emptyList(),
        val entryLocs: List<Int> = emptyList(),
        val extConts: List<ExtCont> = emptyList(),
        val globalIds: List<GlobalId> = emptyList(),
        val grids: List<Grid> = emptyList(),
        val mcpData: McpData? = null,
        val msgs: List<Message3> = emptyList(),
        val nameFormatted: FormattedName? = null,
        val nameTranslations: List<NameTranslation> = emptyList(),
        val ovwTrfRefs: List<OvwTrfRef> = emptyList(),
        val pRefs: List<Int> = emptyList(),
        val pSeRefs: List<Int> = emptyList(),
        val rRefs: List<Int> = emptyList(),
        val routes: List<LocationRoute> = emptyList(),
        val stopLocs: List<Int> = emptyList(),
        val trfRes: ConnectionTariff? = null,
        val userLocs: List<User> = emptyList(),
        val weatherInfos: List<WeatherInfo> = emptyList(),
        val tzOffset: Int? = null,
        val chgTime: String? = null,
        val defName: String? = null,
        val descr: String? = null,
        val dist: Int? = null,
        val dur: Int = 0,
        val entry: Boolean = false,
        var eteId: String? = null,
        var extId: String? = null,
        val icoX: Int? = null,
        val isFavrbl: Boolean = false,
        val isHstrbl: Boolean = false,
        val isMainMast: Boolean = false,
        val isPref: Boolean = false,
        val isRoutable: Boolean = true,
        val isSelectable: Boolean = true,
        var lid: String? = null,
        val mMastLocX: Int? = null,
        val mapDtlCntStyX: Int? = null,
        val mapMrkCntStyX: Int? = null,
        val matchValue: Int? = null,
        val meta: Boolean = false,
        var name: String? = null,
        val nameAlt: String? = null,
        val pCls: Int = -1,
        var poolId: String? = null,
        val prvX: Int? = null,
        val state: HCILocationMatchState = HCILocationMatchState.F,
        var type: LocationType = LocationType.U,
        val vm: VehicleMeta? = null,
        val wt: Int = 0
) {
    // Runs for every instance, including the one deserialize builds at its end, so registration
    // happens once per decoded location and once per nested child location. The bound reference
    // this::poolId reads the property on each access, so a later assignment to poolId is visible
    // through it.
    init{
        VersionedProperties.register(this::poolId, "NOKIA.1")
    }




    // The plugin exposes the hand-written Serializer as the class serializer, matching the with
    // argument on the annotation.
    companion object

    // Implements GeneratedSerializer directly, so the descriptor, childSerializers and the when
    // branches in deserialize are all kept in step by hand. Element index n must mean the same
    // property in each of them.
    object Serializer : GeneratedSerializer<HciLocation> {
        /**
         * The serial name differs from the Kotlin package and class name, and formats that report
         * or compare serial names will see this string. Serializer itself is passed as the
         * generated serializer so the descriptor can take per-element descriptors from
         * childSerializers(). The 53 must equal the number of addElement calls below.
         */
        override val descriptor: SerialDescriptor = object : PluginGeneratedSerialDescriptor("de.talnolor.hci.model.HCILocation", this, 53) {
            init {
                // The second argument true marks the element optional, which matches every
                // property having a default. The first argument is the wire key, which often
                // differs from the property name; for example, altNames is read and written as
                // altNameL and userLocs as userL.
                addElement("altNameL", true)
                addElement("childLocL", true)
                addElement("countryCodeL", true)
                addElement("crd", true)
                addElement("dirRefL", true)
                addElement("entryLocL", true)
                addElement("extContL", true)
                addElement("globalIdL", true)
                addElement("gridL", true)
                addElement("mcpData", true)
                addElement("msgL", true)
                addElement("nameFormatted", true)
                addElement("nameTranslationL", true)
                addElement("ovwTrfRefL", true)
                addElement("pRefL", true)
                // The wire key pSERefL, with upper-case SE, maps to the property pSeRefs. JSON key
                // matching is case-sensitive by default, so a key spelled pSeRefL would not be
                // matched to this element.
                addElement("pSERefL", true)
                addElement("rRefL", true)
                addElement("routeL", true)
                addElement("stopLocL", true)
                addElement("trfRes", true)
                addElement("userL", true)
                addElement("weatherInfos", true)
                // The wire key TZOffset starts upper-case, while the property is tzOffset.
                addElement("TZOffset", true)
                addElement("chgTime", true)
                addElement("defName", true)
                addElement("descr", true)
                addElement("dist", true)
                addElement("dur", true)
                addElement("entry", true)
                addElement("eteId", true)
                addElement("extId", true)
                addElement("icoX", true)
                addElement("isFavrbl", true)
                addElement("isHstrbl", true)
                addElement("isMainMast", true)
                addElement("isPref", true)
                addElement("isRoutable", true)
                addElement("isSelectable", true)
                addElement("lid", true)
                addElement("mMastLocX", true)
                addElement("mapDtlCntStyX", true)
                addElement("mapMrkCntStyX", true)
                addElement("matchValue", true)
                addElement("meta", true)
                addElement("name", true)
                addElement("nameAlt", true)
                addElement("pCls", true)
                addElement("poolId", true)
                addElement("prvX", true)
                addElement("state", true)
                addElement("type", true)
                addElement("vm", true)
                addElement("wt", true)
            }
        }

        /**
         * Holds one serializer per element index; deserialize and serialize both use it, and
         * childSerializers() returns it. Index 1 wraps Serializer itself for nested childLocs.
         * This property sits after descriptor in the object body, so Serializer.descriptor already
         * holds a value when that list serializer is built. Nullable wrappers appear exactly where
         * the constructor type is nullable, such as index 3 for crd and 22 for tzOffset. The bare
         * Int and Boolean entries line up with dur, entry, the is flags, meta, pCls and wt.
         */
        val childSerializers: Array<KSerializer<*>> = arrayOf(
                ListSerializer(String.serializer()),
                ListSerializer(Serializer),
                ListSerializer(String.serializer()),
                Position.serializer().nullable,
                ListSerializer(Int.serializer()),
                ListSerializer(Int.serializer()),
                ListSerializer(ExtCont.serializer()),
                ListSerializer(GlobalId.serializer()),
                ListSerializer(Grid.serializer()),
                McpData.serializer().nullable,
                ListSerializer(Message3.serializer()),
                FormattedName.serializer().nullable,
                ListSerializer(NameTranslation.serializer()),
                ListSerializer(OvwTrfRef.serializer()),
                ListSerializer(Int.serializer()),
                ListSerializer(Int.serializer()),
                ListSerializer(Int.serializer()),
                ListSerializer(LocationRoute.serializer()),
                ListSerializer(Int.serializer()),
                ConnectionTariff.serializer().nullable,
                ListSerializer(User.serializer()),
                ListSerializer(WeatherInfo.serializer()),
                Int.serializer().nullable,
                String.serializer().nullable,
                String.serializer().nullable,
                String.serializer().nullable,
                Int.serializer().nullable,
                Int.serializer(),
                Boolean.serializer(),
                String.serializer().nullable,
                String.serializer().nullable,
                Int.serializer().nullable,
                Boolean.serializer(),
                Boolean.serializer(),
                Boolean.serializer(),
                Boolean.serializer(),
                Boolean.serializer(),
                Boolean.serializer(),
                String.serializer().nullable,
                Int.serializer().nullable,
                Int.serializer().nullable,
                Int.serializer().nullable,
                Int.serializer().nullable,
                Boolean.serializer(),
                String.serializer().nullable,
                String.serializer().nullable,
                Int.serializer(),
                String.serializer().nullable,
                Int.serializer().nullable,
                HCILocationMatchState.serializer(),
                LocationType.serializer(),
                VehicleMeta.serializer().nullable,
                Int.serializer())

        /**
         * Returns the same array object on every call rather than a copy, so any change made
         * through it would also be seen by deserialize and serialize.
         */
        override fun childSerializers() = childSerializers

        /**
         * HciLocation declares no type parameters, so there are no argument serializers to report.
         */
        override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()

        /**
         * The suppression covers the as casts from Any? back to each property type. Those casts
         * hold only while childSerializers[field] produces that type for that index.
         */
        @Suppress("UNCHECKED_CAST")
        override fun deserialize(decoder: Decoder): HciLocation {
            // beginStructure is paired with endStructure below. An exception from any decode call
            // propagates to the caller before endStructure is reached.
            val input = decoder.beginStructure(descriptor)
            // Every local starts at the same value as the matching constructor default, so a key
            // missing from the input leaves that property at its default. The constructor's own
            // defaults never apply here, because the call below passes all 53 arguments.
            var altNames = emptyList<String>()
            var childLocs = emptyList<HciLocation>()
            var countryCodes = emptyList<String>()
            var crd: Position? = null
            var dirRefs = emptyList<Int>()
            var entryLocs = emptyList<Int>()
            var extConts = emptyList<ExtCont>()
            var globalIds = emptyList<GlobalId>()
            var grids = emptyList<Grid>()
            var mcpData: McpData? = null
            var msgs = emptyList<Message3>()
            var nameFormatted: FormattedName? = null
            var nameTranslations = emptyList<NameTranslation>()
            var ovwTrfRefs = emptyList<OvwTrfRef>()
            var pRefs = emptyList<Int>()
            var pSeRefs = emptyList<Int>()
            var rRefs = emptyList<Int>()
            var routes = emptyList<LocationRoute>()
            var stopLocs = emptyList<Int>()
            var trfRes: ConnectionTariff? = null
            var userLocs = emptyList<User>()
            var weatherInfos = emptyList<WeatherInfo>()
            var tzOffset: Int? = null
            var chgTime: String? = null
            var defName: String? = null
            var descr: String? = null
            var dist: Int? = null
            // Non-null Int fields start at their defaults, 0 here and for wt, so an absent key and
            // an explicit 0 decode the same.
            var dur = 0
            var entry = false
            var eteId: String? = null
            var extId: String? = null
            var icoX: Int? = null
            var isFavrbl = false
            var isHstrbl = false
            var isMainMast = false
            var isPref = false
            // isRoutable and isSelectable start true, unlike the other flags, matching their
            // constructor defaults.
            var isRoutable = true
            var isSelectable = true
            var lid: String? = null
            var mMastLocX: Int? = null
            var mapDtlCntStyX: Int? = null
            var mapMrkCntStyX: Int? = null
            var matchValue: Int? = null
            var meta = false
            var name: String? = null
            var nameAlt: String? = null
            // pCls starts at -1, the same value serialize treats as its default, so an absent pCls
            // key decodes to -1.
            var pCls = -1
            var poolId: String? = null
            var prvX: Int? = null
            var state: HCILocationMatchState = HCILocationMatchState.F
            var type: LocationType = LocationType.U
            var vm: VehicleMeta? = null
            var wt = 0

            // Reads keys in whatever order the decoder yields them, and the label lets the
            // DECODE_DONE branch leave the loop from inside the when. If a key occurs twice, each
            // occurrence reassigns the local, so whatever the decoder returns last is kept.
            loop@ while (true) {
                // decodeElementIndex maps a wire key to its descriptor index, for example TZOffset
                // to 22. How keys absent from the descriptor are handled before reaching this when
                // depends on the format's configuration.
                when (val field = input.decodeElementIndex(descriptor)) {
                    // CompositeDecoder.DECODE_DONE ends the object; any index beyond 52 throws
                    // UnknownFieldException, so descriptor and this when must grow together.
                    CompositeDecoder.DECODE_DONE -> break@loop
                    // The current local is passed as the previous value, which on a first
                    // occurrence is the default empty list. The result is cast back to
                    // List<String> without a runtime check of its element types.
                    0 -> altNames = input.decodeSerializableElement(descriptor, field, childSerializers[field], altNames) as List<String>
                    // Decodes nested locations through the recursive list serializer at index 1.
                    // Each child therefore runs this same method and its own init block before the
                    // list is returned.
                    1 -> childLocs = input.decodeSerializableElement(descriptor, field, childSerializers[field], childLocs) as List<HciLocation>
                    2 -> countryCodes = input.decodeSerializableElement(descriptor, field, childSerializers[field], countryCodes) as List<String>
                    // Nullable elements go through decodeNullableSerializableElement, so an
                    // explicit null in the input is accepted and leaves crd null. The list
                    // branches use the non-null variant instead.
                    3 -> crd = input.decodeNullableSerializableElement(descriptor, field, childSerializers[field], crd) as Position?
                    4 -> dirRefs = input.decodeSerializableElement(descriptor, field, childSerializers[field], dirRefs) as List<Int>
                    5 -> entryLocs = input.decodeSerializableElement(descriptor, field, childSerializers[field], entryLocs) as List<Int>
                    6 -> extConts = input.decodeSerializableElement(descriptor, field, childSerializers[field], extConts) as List<ExtCont>
                    7 -> globalIds = input.decodeSerializableElement(descriptor, field, childSerializers[field], globalIds) as List<GlobalId>
                    8 -> grids = input.decodeSerializableElement(descriptor, field, childSerializers[field], grids) as List<Grid>
                    9 -> mcpData = input.decodeNullableSerializableElement(descriptor, field, childSerializers[field], mcpData) as McpData?
                    10 -> msgs = input.decodeSerializableElement(descriptor, field, childSerializers[field], msgs) as List<Message3>
                    11 -> nameFormatted = input.decodeNullableSerializableElement(descriptor, field, childSerializers[field], nameFormatted) as FormattedName?
                    12 -> nameTranslations = input.decodeSerializableElement(descriptor, field, childSerializers[field], nameTranslations) as List<NameTranslation>
                    13 -> ovwTrfRefs = input.decodeSerializableElement(descriptor, field, childSerializers[field], ovwTrfRefs) as List<OvwTrfRef>
                    14 -> pRefs = input.decodeSerializableElement(descriptor, field, childSerializers[field], pRefs) as List<Int>
                    15 -> pSeRefs = input.decodeSerializableElement(descriptor, field, childSerializers[field], pSeRefs) as List<Int>
                    16 -> rRefs = input.decodeSerializableElement(descriptor, field, childSerializers[field], rRefs) as List<Int>
                    17 -> routes = input.decodeSerializableElement(descriptor, field, childSerializers[field], routes) as List<LocationRoute>
                    18 -> stopLocs = input.decodeSerializableElement(descriptor, field, childSerializers[field], stopLocs) as List<Int>
                    19 -> trfRes = input.decodeNullableSerializableElement(descriptor, field, childSerializers[field], trfRes) as ConnectionTariff?
                    20 -> userLocs = input.decodeSerializableElement(descriptor, field, childSerializers[field], userLocs) as List<User>
                    21 -> weatherInfos = input.decodeSerializableElement(descriptor, field, childSerializers[field], weatherInfos) as List<WeatherInfo>
                    // tzOffset arrives under the key TZOffset and stays null when absent, unlike
                    // dur and wt, which fall back to 0.
                    22 -> tzOffset = input.decodeNullableSerializableElement(descriptor, field, childSerializers[field], tzOffset) as Int?
                    23 -> chgTime = input.decodeNullableSerializableElement(descriptor, field, childSerializers[field], chgTime) as String?
                    24 -> defName = input.decodeNullableSerializableElement(descriptor, field, childSerializers[field], defName) as String?
                    25 -> descr = input.decodeNullableSerializableElement(descriptor, field, childSerializers[field], descr) as String?
                    26 -> dist = input.decodeNullableSerializableElement(descriptor, field, childSerializers[field], dist) as Int?
                    27 -> dur = input.decodeIntElement(descriptor, field)
                    // Primitive non-null fields use decodeIntElement and decodeBooleanElement
                    // directly and bypass childSerializers, so changing childSerializers[28] alone
                    // would not change how entry is read.
                    28 -> entry = input.decodeBooleanElement(descriptor, field)
                    29 -> eteId = input.decodeNullableSerializableElement(descriptor, field, childSerializers[field], eteId) as String?
                    30 -> extId = input.decodeNullableSerializableElement(descriptor, field, childSerializers[field], extId) as String?
                    31 -> icoX = input.decodeNullableSerializableElement(descriptor, field, childSerializers[field], icoX) as Int?
                    32 -> isFavrbl = input.decodeBooleanElement(descriptor, field)
                    33 -> isHstrbl = input.decodeBooleanElement(descriptor, field)
                    34 -> isMainMast = input.decodeBooleanElement(descriptor, field)
                    35 -> isPref = input.decodeBooleanElement(descriptor, field)
                    36 -> isRoutable = input.decodeBooleanElement(descriptor, field)
                    37 -> isSelectable = input.decodeBooleanElement(descriptor, field)
                    38 -> lid = input.decodeNullableSerializableElement(descriptor, field, childSerializers[field], lid) as String?
                    39 -> mMastLocX = input.decodeNullableSerializableElement(descriptor, field, childSerializers[field], mMastLocX) as Int?
                    40 -> mapDtlCntStyX = input.decodeNullableSerializableElement(descriptor, field, childSerializers[field], mapDtlCntStyX) as Int?
                    41 -> mapMrkCntStyX = input.decodeNullableSerializableElement(descriptor, field, childSerializers[field], mapMrkCntStyX) as Int?
                    42 -> matchValue = input.decodeNullableSerializableElement(descriptor, field, childSerializers[field], matchValue) as Int?
                    43 -> meta = input.decodeBooleanElement(descriptor, field)
                    44 -> name = input.decodeNullableSerializableElement(descriptor, field, childSerializers[field], name) as String?
                    45 -> nameAlt = input.decodeNullableSerializableElement(descriptor, field, childSerializers[field], nameAlt) as String?
                    46 -> pCls = input.decodeIntElement(descriptor, field)
                    // poolId is a var; the value decoded here reaches the constructor and so
                    // becomes what the poolId reference registered in init reads.
                    47 -> poolId = input.decodeNullableSerializableElement(descriptor, field, childSerializers[field], poolId) as String?
                    48 -> prvX = input.decodeNullableSerializableElement(descriptor, field, childSerializers[field], prvX) as Int?
                    49 -> state = input.decodeSerializableElement(descriptor, field, childSerializers[field], state) as HCILocationMatchState
                    // type keeps LocationType.U when the key is absent. How enum names it does not
                    // know are treated is left to LocationType's own serializer.
                    50 -> type = input.decodeSerializableElement(descriptor, field, childSerializers[field], type) as LocationType
                    51 -> vm = input.decodeNullableSerializableElement(descriptor, field, childSerializers[field], vm) as VehicleMeta?
                    52 -> wt = input.decodeIntElement(descriptor, field)
                    else -> throw UnknownFieldException(field)
                }
            }

            // Reached only after DECODE_DONE. It lets the decoder close the object before the
            // instance is built.
            input.endStructure(descriptor)

            // Arguments are positional, so their order must exactly follow the constructor's
            // parameter order. Swapping two of the same type, such as dirRefs and entryLocs or two
            // String? fields, would still compile and would assign the values to the wrong
            // properties.
            return HciLocation(
                    altNames, childLocs, countryCodes, crd,
                    dirRefs, entryLocs, extConts, globalIds,
                    grids, mcpData, msgs, nameFormatted,
                    nameTranslations, ovwTrfRefs, pRefs, pSeRefs,
                    rRefs, routes, stopLocs, trfRes,
                    userLocs, weatherInfos, tzOffset, chgTime,
                    defName, descr, dist, dur,
                    entry, eteId, extId, icoX,
                    isFavrbl, isHstrbl, isMainMast, isPref,
                    isRoutable, isSelectable, lid, mMastLocX,
                    mapDtlCntStyX, mapMrkCntStyX, matchValue, meta,
                    name, nameAlt, pCls, poolId,
                    prvX, state, type, vm,
                    wt)
        }

        /**
         * The suppression covers the casts of childSerializers entries to concrete KSerializer
         * types. These casts match only while each array index holds the serializer for that
         * property.
         */
        @Suppress("UNCHECKED_CAST")
        override fun serialize(encoder: Encoder, value: HciLocation) {
            // Each element is tested in index order and written only when
            // shouldEncodeElementDefault returns true or the value differs from its default. With
            // Json's default encodeDefaults of false, a location whose only non-default property
            // is name set to X is written with just the name key.
            val output = encoder.beginStructure(descriptor)
            // Lists are compared with != against an empty list, which is structural equality, so
            // any empty list, whatever its class, counts as the default and is skipped.
            if (output.shouldEncodeElementDefault(descriptor, 0) || value.altNames != emptyList<String>()) {
                output.encodeSerializableElement(descriptor, 0, childSerializers[0] as KSerializer<List<String>>, value.altNames)
            }
            // Children are written through the recursive list serializer, so each child applies
            // these same skip rules to its own fields.
            if (output.shouldEncodeElementDefault(descriptor, 1) || value.childLocs != emptyList<HciLocation>()) {
                output.encodeSerializableElement(descriptor, 1, childSerializers[1] as KSerializer<List<HciLocation>>, value.childLocs)
            }
            if (output.shouldEncodeElementDefault(descriptor, 2) || value.countryCodes != emptyList<String>()) {
                output.encodeSerializableElement(descriptor, 2, childSerializers[2] as KSerializer<List<String>>, value.countryCodes)
            }
            // For nullable fields, null is the default, so the element is omitted unless it holds
            // a value or defaults are requested. When defaults are requested, a null is written
            // explicitly through encodeNullableSerializableElement.
            if (output.shouldEncodeElementDefault(descriptor, 3) || value.crd != null) {
                output.encodeNullableSerializableElement(descriptor, 3, childSerializers[3] as KSerializer<Position?>, value.crd)
            }
            if (output.shouldEncodeElementDefault(descriptor, 4) || value.dirRefs != emptyList<Int>()) {
                output.encodeSerializableElement(descriptor, 4, childSerializers[4] as KSerializer<List<Int>>, value.dirRefs)
            }
            if (output.shouldEncodeElementDefault(descriptor, 5) || value.entryLocs != emptyList<Int>()) {
                output.encodeSerializableElement(descriptor, 5, childSerializers[5] as KSerializer<List<Int>>, value.entryLocs)
            }
            if (output.shouldEncodeElementDefault(descriptor, 6) || value.extConts != emptyList<ExtCont>()) {
                output.encodeSerializableElement(descriptor, 6, childSerializers[6] as KSerializer<List<ExtCont>>, value.extConts)
            }
            if (output.shouldEncodeElementDefault(descriptor, 7) || value.globalIds != emptyList<GlobalId>()) {
                output.encodeSerializableElement(descriptor, 7, childSerializers[7] as KSerializer<List<GlobalId>>, value.globalIds)
            }
            if (output.shouldEncodeElementDefault(descriptor, 8) || value.grids != emptyList<Grid>()) {
                output.encodeSerializableElement(descriptor, 8, childSerializers[8] as KSerializer<List<Grid>>, value.grids)
            }
            if (output.shouldEncodeElementDefault(descriptor, 9) || value.mcpData != null) {
                output.encodeNullableSerializableElement(descriptor, 9, childSerializers[9] as KSerializer<McpData?>, value.mcpData)
            }
            if (output.shouldEncodeElementDefault(descriptor, 10) || value.msgs != emptyList<Message3>()) {
                output.encodeSerializableElement(descriptor, 10, childSerializers[10] as KSerializer<List<Message3>>, value.msgs)
            }
            if (output.shouldEncodeElementDefault(descriptor, 11) || value.nameFormatted != null) {
                output.encodeNullableSerializableElement(descriptor, 11, childSerializers[11] as KSerializer<FormattedName?>, value.nameFormatted)
            }
            if (output.shouldEncodeElementDefault(descriptor, 12) || value.nameTranslations != emptyList<NameTranslation>()) {
                output.encodeSerializableElement(descriptor, 12, childSerializers[12] as KSerializer<List<NameTranslation>>, value.nameTranslations)
            }
            if (output.shouldEncodeElementDefault(descriptor, 13) || value.ovwTrfRefs != emptyList<OvwTrfRef>()) {
                output.encodeSerializableElement(descriptor, 13, childSerializers[13] as KSerializer<List<OvwTrfRef>>, value.ovwTrfRefs)
            }
            if (output.shouldEncodeElementDefault(descriptor, 14) || value.pRefs != emptyList<Int>()) {
                output.encodeSerializableElement(descriptor, 14, childSerializers[14] as KSerializer<List<Int>>, value.pRefs)
            }
            if (output.shouldEncodeElementDefault(descriptor, 15) || value.pSeRefs != emptyList<Int>()) {
                output.encodeSerializableElement(descriptor, 15, childSerializers[15] as KSerializer<List<Int>>, value.pSeRefs)
            }
            if (output.shouldEncodeElementDefault(descriptor, 16) || value.rRefs != emptyList<Int>()) {
                output.encodeSerializableElement(descriptor, 16, childSerializers[16] as KSerializer<List<Int>>, value.rRefs)
            }
            if (output.shouldEncodeElementDefault(descriptor, 17) || value.routes != emptyList<LocationRoute>()) {
                output.encodeSerializableElement(descriptor, 17, childSerializers[17] as KSerializer<List<LocationRoute>>, value.routes)
            }
            if (output.shouldEncodeElementDefault(descriptor, 18) || value.stopLocs != emptyList<Int>()) {
                output.encodeSerializableElement(descriptor, 18, childSerializers[18] as KSerializer<List<Int>>, value.stopLocs)
            }
            if (output.shouldEncodeElementDefault(descriptor, 19) || value.trfRes != null) {
                output.encodeNullableSerializableElement(descriptor, 19, childSerializers[19] as KSerializer<ConnectionTariff?>, value.trfRes)
            }
            if (output.shouldEncodeElementDefault(descriptor, 20) || value.userLocs != emptyList<User>()) {
                output.encodeSerializableElement(descriptor, 20, childSerializers[20] as KSerializer<List<User>>, value.userLocs)
            }
            if (output.shouldEncodeElementDefault(descriptor, 21) || value.weatherInfos != emptyList<WeatherInfo>()) {
                output.encodeSerializableElement(descriptor, 21, childSerializers[21] as KSerializer<List<WeatherInfo>>, value.weatherInfos)
            }
            if (output.shouldEncodeElementDefault(descriptor, 22) || value.tzOffset != null) {
                output.encodeNullableSerializableElement(descriptor, 22, childSerializers[22] as KSerializer<Int?>, value.tzOffset)
            }
            if (output.shouldEncodeElementDefault(descriptor, 23) || value.chgTime != null) {
                output.encodeNullableSerializableElement(descriptor, 23, childSerializers[23] as KSerializer<String?>, value.chgTime)
            }
            if (output.shouldEncodeElementDefault(descriptor, 24) || value.defName != null) {
                output.encodeNullableSerializableElement(descriptor, 24, childSerializers[24] as KSerializer<String?>, value.defName)
            }
            if (output.shouldEncodeElementDefault(descriptor, 25) || value.descr != null) {
                output.encodeNullableSerializableElement(descriptor, 25, childSerializers[25] as KSerializer<String?>, value.descr)
            }
            if (output.shouldEncodeElementDefault(descriptor, 26) || value.dist != null) {
                output.encodeNullableSerializableElement(descriptor, 26, childSerializers[26] as KSerializer<Int?>, value.dist)
            }
            // dur is omitted when 0, so an input without dur and one with dur 0 serialize
            // identically.
            if (output.shouldEncodeElementDefault(descriptor, 27) || value.dur != 0) {
                output.encodeIntElement(descriptor, 27, value.dur)
            }
            // For flags whose default is false, the condition is the flag itself, so only true is
            // written.
            if (output.shouldEncodeElementDefault(descriptor, 28) || value.entry) {
                output.encodeBooleanElement(descriptor, 28, value.entry)
            }
            if (output.shouldEncodeElementDefault(descriptor, 29) || value.eteId != null) {
                output.encodeNullableSerializableElement(descriptor, 29, childSerializers[29] as KSerializer<String?>, value.eteId)
            }
            if (output.shouldEncodeElementDefault(descriptor, 30) || value.extId != null) {
                output.encodeNullableSerializableElement(descriptor, 30, childSerializers[30] as KSerializer<String?>, value.extId)
            }
            if (output.shouldEncodeElementDefault(descriptor, 31) || value.icoX != null) {
                output.encodeNullableSerializableElement(descriptor, 31, childSerializers[31] as KSerializer<Int?>, value.icoX)
            }
            if (output.shouldEncodeElementDefault(descriptor, 32) || value.isFavrbl) {
                output.encodeBooleanElement(descriptor, 32, value.isFavrbl)
            }
            if (output.shouldEncodeElementDefault(descriptor, 33) || value.isHstrbl) {
                output.encodeBooleanElement(descriptor, 33, value.isHstrbl)
            }
            if (output.shouldEncodeElementDefault(descriptor, 34) || value.isMainMast) {
                output.encodeBooleanElement(descriptor, 34, value.isMainMast)
            }
            if (output.shouldEncodeElementDefault(descriptor, 35) || value.isPref) {
                output.encodeBooleanElement(descriptor, 35, value.isPref)
            }
            // isRoutable defaults to true, so the test is negated and only false is written. A
            // decoded input lacking isRoutable yields true, and this check then leaves it out
            // again.
            if (output.shouldEncodeElementDefault(descriptor, 36) || !value.isRoutable) {
                output.encodeBooleanElement(descriptor, 36, value.isRoutable)
            }
            // Uses the same negated test as isRoutable, since isSelectable also defaults to true.
            if (output.shouldEncodeElementDefault(descriptor, 37) || !value.isSelectable) {
                output.encodeBooleanElement(descriptor, 37, value.isSelectable)
            }
            if (output.shouldEncodeElementDefault(descriptor, 38) || value.lid != null) {
                output.encodeNullableSerializableElement(descriptor, 38, childSerializers[38] as KSerializer<String?>, value.lid)
            }
            if (output.shouldEncodeElementDefault(descriptor, 39) || value.mMastLocX != null) {
                output.encodeNullableSerializableElement(descriptor, 39, childSerializers[39] as KSerializer<Int?>, value.mMastLocX)
            }
            if (output.shouldEncodeElementDefault(descriptor, 40) || value.mapDtlCntStyX != null) {
                output.encodeNullableSerializableElement(descriptor, 40, childSerializers[40] as KSerializer<Int?>, value.mapDtlCntStyX)
            }
            if (output.shouldEncodeElementDefault(descriptor, 41) || value.mapMrkCntStyX != null) {
                output.encodeNullableSerializableElement(descriptor, 41, childSerializers[41] as KSerializer<Int?>, value.mapMrkCntStyX)
            }
            if (output.shouldEncodeElementDefault(descriptor, 42) || value.matchValue != null) {
                output.encodeNullableSerializableElement(descriptor, 42, childSerializers[42] as KSerializer<Int?>, value.matchValue)
            }
            if (output.shouldEncodeElementDefault(descriptor, 43) || value.meta) {
                output.encodeBooleanElement(descriptor, 43, value.meta)
            }
            if (output.shouldEncodeElementDefault(descriptor, 44) || value.name != null) {
                output.encodeNullableSerializableElement(descriptor, 44, childSerializers[44] as KSerializer<String?>, value.name)
            }
            if (output.shouldEncodeElementDefault(descriptor, 45) || value.nameAlt != null) {
                output.encodeNullableSerializableElement(descriptor, 45, childSerializers[45] as KSerializer<String?>, value.nameAlt)
            }
            // pCls is written whenever it is not -1, so a value of 0 is emitted, while -1 is
            // dropped and decodes back to -1.
            if (output.shouldEncodeElementDefault(descriptor, 46) || value.pCls != -1) {
                output.encodeIntElement(descriptor, 46, value.pCls)
            }
            // poolId is a var, so the value written is whatever it holds when serialize runs,
            // which may differ from the value it was constructed with.
            if (output.shouldEncodeElementDefault(descriptor, 47) || value.poolId != null) {
                output.encodeNullableSerializableElement(descriptor, 47, childSerializers[47] as KSerializer<String?>, value.poolId)
            }
            if (output.shouldEncodeElementDefault(descriptor, 48) || value.prvX != null) {
                output.encodeNullableSerializableElement(descriptor, 48, childSerializers[48] as KSerializer<Int?>, value.prvX)
            }
            // Enum fields are written only when they differ from their defaults HCILocationMatchState.F and
            // LocationType.U.
            if (output.shouldEncodeElementDefault(descriptor, 49) || value.state != HCILocationMatchState.F) {
                output.encodeSerializableElement(descriptor, 49, childSerializers[49] as KSerializer<HCILocationMatchState>, value.state)
            }
            // type is a var, so a value assigned after construction decides whether this element
            // is written.
            if (output.shouldEncodeElementDefault(descriptor, 50) || value.type != LocationType.U) {
                output.encodeSerializableElement(descriptor, 50, childSerializers[50] as KSerializer<LocationType>, value.type)
            }
            if (output.shouldEncodeElementDefault(descriptor, 51) || value.vm != null) {
                output.encodeNullableSerializableElement(descriptor, 51, childSerializers[51] as KSerializer<VehicleMeta?>, value.vm)
            }
            // wt is the last element, at index 52. A new element would take index 53 here, in the
            // descriptor, in childSerializers and in deserialize's when, and the 53 passed to the
            // descriptor would have to grow with it.
            if (output.shouldEncodeElementDefault(descriptor, 52) || value.wt != 0) {
                output.encodeIntElement(descriptor, 52, value.wt)
            }
            // Closes the structure opened by beginStructure. Skipped elements leave nothing in the
            // output, so decoding it restores their defaults through deserialize's initial locals.
            output.endStructure(descriptor)
        }
    }
}
