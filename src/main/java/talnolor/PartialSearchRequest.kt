/*
 * Models one partial-search request and converts it to and from any kotlinx.serialization format
 * with a hand-written serializer. The class holds one required input and forty-one settings with
 * constructor defaults. Each time an instance is built, eight of those properties are registered
 * with VersionedProperties together with lists of version tags. The nested Serializer fixes one
 * element order, indices 0 to 41, which the descriptor, both serializer tables, serialize and
 * deserialize all share. serialize writes an element only when its value differs from its default
 * or the encoder asks for defaults. deserialize records which indices arrived in two bit masks and
 * fills in defaults for the rest. The file-level suppression lets the code compile references to
 * kotlinx.serialization declarations that are not public to it.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package talnolor

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

/**
 * Request payload whose properties map one-to-one, in declaration order, onto the serializer's
 * element indices 0 to 41. psInput has no default, so it is the only argument a caller must
 * supply. The var properties can be changed after construction, for example by enableUshrp, and
 * the serializer reads their current values when it encodes. The default literals here (720, 0,
 * ChangeTimeProfile.STD, true, 1000, -1, false, null, empty lists) are repeated in serialize's
 * comparisons and in deserialize's fallbacks, so a changed default has to be changed in all three
 * places.
 */
@Suppress("RedundantVisibilityModifier")
class PartialSearchRequest(
    val psInput: PsInput,
    public var antiViaLocL: List<AntiViaLocation> = emptyList(),
    val ecoParams: EcoParams? = null,
    public var gisFltrL: List<GisFilter> = emptyList(),
    val gisLocL: List<GisLocation> = emptyList(),
    val gisPrefLocL: List<GisPrefLocation> = emptyList(),
    public var jnyFltrL: List<JourneyFilter> = emptyList(),
    val prefLocL: List<HciLocation> = emptyList(),
    public var psOutReconL: List<ConnectionTicket> = emptyList(),
    val psRetReconL: List<ConnectionTicket> = emptyList(),
    public var trfReq: TariffRequest? = null,
    public var viaLocL: List<ViaLocation> = emptyList(),
    public var bfAndroidEnd: String? = null,
    public var bfAndroidStart: String? = null,
    public var bfIOSEnd: String? = null,
    public var bfIOSStart: String? = null,
    public var cMZE: Int = 720,
    public var cTFS: Int = 0,
    val chgTimeProfile: ChangeTimeProfile = ChangeTimeProfile.STD,
    public var economic: Boolean = false,
    public var einfachRaus: Boolean = false,
    public var extChgTime: Int = 0,
    val getAltCoordinates: Boolean = false,
    val getAnnotations: Boolean = false,
    public var getEco: Boolean = false,
    val getEcoCmp: Boolean = false,
    val getIST: Boolean = false,
    val getJourneyBounds: Boolean = false,
    val getLastPass: Boolean = false,
    public var getPasslist: Boolean = false,
    public var getPolyline: Boolean = false,
    val getSimpleTrainComposition: Boolean = false,
    public var getTariff: Boolean = true,
    val getTrainComposition: Boolean = false,
    public var maxChg: Int = 1000,
    val maxChgTime: Int = -1,
    public var minChgTime: Int = -1,
    val polySplitting: Boolean = false,
    val program: String? = null,
    public var rmvDistributionChannel: String? = null,
    public var supplChgTime: Int = -1,
    public var ushrp: Boolean = false,
) : TalnolorRequest() {
    // Sets ushrp to true after construction. Because ushrp defaults to false, serialize then
    // always writes element 41 with the value true, even when the encoder skips defaults.
    fun enableUshrp() {
        ushrp = true
    }

    // Holds the serializer accessor and a fixed table of property references, so callers can write
    // PartialSearchRequest.serializer() the same way they would for a plugin-generated class.
    companion object {
        @JvmField
        val propertyRefs = arrayOf(
            PartialSearchRequest::bfAndroidEnd,
            PartialSearchRequest::bfAndroidStart,
            PartialSearchRequest::bfIOSEnd,
            PartialSearchRequest::bfIOSStart,
            PartialSearchRequest::cMZE,
            PartialSearchRequest::cTFS,
            PartialSearchRequest::einfachRaus,
            PartialSearchRequest::rmvDistributionChannel
        )

        /**
         * Returns the single Serializer object; no new instance is created per call.
         */
        fun serializer(): KSerializer<PartialSearchRequest> = Serializer
    }

    // Runs for every instance, including those that deserialize builds, because deserialize also
    // goes through the primary constructor. Each call passes a reference bound to this instance,
    // so the registration is tied to the new object rather than to the class.
    init {
        // The four bf* properties (this line and the next three) are registered with identical tag
        // lists and no explicit default. Their constructor default is null.
        VersionedProperties.register(this::bfAndroidEnd, "DB.R15.04.a", "DB.R15.06.a", "DB.R15.12.a", "DB.R15.12.b", "DB.R16.06.a", "DB.R16.08.a", "DB.R16.10.a", "DB.R16.12.a", "DB.R17.08.a", "DB.R17.10.a", "DB.R18.04.a", "DB.R18.04.b", "DB.R18.06.a", "DB.R18.06.b", "DB.R19.04.a", "DB.R19.06.a", "DB.R19.12.a", "DB.R20.08.a", "DB.R20.08.b", "DB.R20.10.a", "DB.R20.10.b", "DB.R20.12.a", "DB.R20.12.b", "DB.R21.06.a", "DB.R21.12.a", "DB.R22.04.a", "DB.R22.08.a")
        VersionedProperties.register(this::bfAndroidStart, "DB.R15.04.a", "DB.R15.06.a", "DB.R15.12.a", "DB.R15.12.b", "DB.R16.06.a", "DB.R16.08.a", "DB.R16.10.a", "DB.R16.12.a", "DB.R17.08.a", "DB.R17.10.a", "DB.R18.04.a", "DB.R18.04.b", "DB.R18.06.a", "DB.R18.06.b", "DB.R19.04.a", "DB.R19.06.a", "DB.R19.12.a", "DB.R20.08.a", "DB.R20.08.b", "DB.R20.10.a", "DB.R20.10.b", "DB.R20.12.a", "DB.R20.12.b", "DB.R21.06.a", "DB.R21.12.a", "DB.R22.04.a", "DB.R22.08.a")
        VersionedProperties.register(this::bfIOSEnd, "DB.R15.04.a", "DB.R15.06.a", "DB.R15.12.a", "DB.R15.12.b", "DB.R16.06.a", "DB.R16.08.a", "DB.R16.10.a", "DB.R16.12.a", "DB.R17.08.a", "DB.R17.10.a", "DB.R18.04.a", "DB.R18.04.b", "DB.R18.06.a", "DB.R18.06.b", "DB.R19.04.a", "DB.R19.06.a", "DB.R19.12.a", "DB.R20.08.a", "DB.R20.08.b", "DB.R20.10.a", "DB.R20.10.b", "DB.R20.12.a", "DB.R20.12.b", "DB.R21.06.a", "DB.R21.12.a", "DB.R22.04.a", "DB.R22.08.a")
        VersionedProperties.register(this::bfIOSStart, "DB.R15.04.a", "DB.R15.06.a", "DB.R15.12.a", "DB.R15.12.b", "DB.R16.06.a", "DB.R16.08.a", "DB.R16.10.a", "DB.R16.12.a", "DB.R17.08.a", "DB.R17.10.a", "DB.R18.04.a", "DB.R18.04.b", "DB.R18.06.a", "DB.R18.06.b", "DB.R19.04.a", "DB.R19.06.a", "DB.R19.12.a", "DB.R20.08.a", "DB.R20.08.b", "DB.R20.10.a", "DB.R20.10.b", "DB.R20.12.a", "DB.R20.12.b", "DB.R21.06.a", "DB.R21.12.a", "DB.R22.04.a", "DB.R22.08.a")
        // cMZE and cTFS are registered through registerWithDefault. The defaults given here, 720
        // and 0, match the constructor defaults, and they should stay equal if either side
        // changes.
        VersionedProperties.registerWithDefault(720, this::cMZE, "DB.R15.04.a", "DB.R15.06.a", "DB.R15.12.a", "DB.R15.12.b", "DB.R16.06.a", "DB.R16.08.a", "DB.R16.10.a", "DB.R16.12.a", "DB.R17.08.a", "DB.R17.10.a", "DB.R18.04.a", "DB.R18.04.b", "DB.R18.06.a", "DB.R18.06.b", "DB.R19.04.a", "DB.R19.06.a", "DB.R19.12.a", "DB.R20.08.a", "DB.R20.08.b", "DB.R20.10.a", "DB.R20.10.b", "DB.R20.12.a", "DB.R20.12.b", "DB.R21.06.a", "DB.R21.12.a", "DB.R22.04.a", "DB.R22.08.a")
        VersionedProperties.registerWithDefault(0, this::cTFS, "DB.R15.04.a", "DB.R15.06.a", "DB.R15.12.a", "DB.R15.12.b", "DB.R16.06.a", "DB.R16.08.a", "DB.R16.10.a", "DB.R16.12.a", "DB.R17.08.a", "DB.R17.10.a", "DB.R18.04.a", "DB.R18.04.b", "DB.R18.06.a", "DB.R18.06.b", "DB.R19.04.a", "DB.R19.06.a", "DB.R19.12.a", "DB.R20.08.a", "DB.R20.08.b", "DB.R20.10.a", "DB.R20.10.b", "DB.R20.12.a", "DB.R20.12.b", "DB.R21.06.a", "DB.R21.12.a", "DB.R22.04.a", "DB.R22.08.a")
        // einfachRaus gets its own tag list, separate from the bf* and cMZE/cTFS list. Its
        // registered default, false, matches its constructor default.
        VersionedProperties.registerWithDefault(false, this::einfachRaus, "OEBB.2", "OEBB.3", "OEBB.4", "OEBB.5", "OEBB.6", "OEBB.7", "OEBB.8", "OEBB.9", "OEBB.10", "OEBB.11", "OEBB.12", "OEBB.13", "OEBB.14")
        // rmvDistributionChannel is registered with a three-entry tag list and no explicit
        // default. Its constructor default is null.
        VersionedProperties.register(this::rmvDistributionChannel, "RMV.10", "RMV.11", "RMV.12")
    }

    // Hand-written GeneratedSerializer for the request. Element index i always means the same
    // property in every member below: in the descriptor, in fieldSerializers and childSerializers,
    // in the serialize branches and in the deserialize when-cases and bit positions. Inserting or
    // reordering a property means renumbering all of these together.
    @OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
    object Serializer : GeneratedSerializer<PartialSearchRequest> {
        /**
         * The serial name here is the name formats report for this structure, for example in
         * MissingFieldException. It does not have to match the Kotlin class name. Passing this
         * serializer lets the plugin descriptor find element descriptors through childSerializers.
         * The size of 42 must equal the number of addElement calls that follow.
         */
        override val descriptor: SerialDescriptor =
            PluginGeneratedSerialDescriptor("de.talnolor.hci.model.HCIServiceRequest_PartialSearch", this, 42).apply {
                // The second argument of addElement is isOptional. psInput is the only element
                // marked required, which is why deserialize throws when psInput is absent instead
                // of using a default.
                this.addElement("psInput", false)
                // Every element from index 1 onward is optional. When one is missing from the
                // input, deserialize substitutes the constructor default.
                this.addElement("antiViaLocL", true)
                this.addElement("ecoParams", true)
                this.addElement("gisFltrL", true)
                this.addElement("gisLocL", true)
                this.addElement("gisPrefLocL", true)
                this.addElement("jnyFltrL", true)
                this.addElement("prefLocL", true)
                this.addElement("psOutReconL", true)
                this.addElement("psRetReconL", true)
                this.addElement("trfReq", true)
                this.addElement("viaLocL", true)
                this.addElement("bfAndroidEnd", true)
                this.addElement("bfAndroidStart", true)
                this.addElement("bfIOSEnd", true)
                this.addElement("bfIOSStart", true)
                this.addElement("cMZE", true)
                this.addElement("cTFS", true)
                // chgTimeProfile is the only enum element. Its serializer lives at
                // fieldSerializers[18], not inline, so serialize, deserialize and childSerializers
                // all share one instance.
                this.addElement("chgTimeProfile", true)
                this.addElement("economic", true)
                this.addElement("einfachRaus", true)
                this.addElement("extChgTime", true)
                this.addElement("getAltCoordinates", true)
                this.addElement("getAnnotations", true)
                this.addElement("getEco", true)
                this.addElement("getEcoCmp", true)
                this.addElement("getIST", true)
                this.addElement("getJourneyBounds", true)
                this.addElement("getLastPass", true)
                this.addElement("getPasslist", true)
                this.addElement("getPolyline", true)
                this.addElement("getSimpleTrainComposition", true)
                this.addElement("getTariff", true)
                this.addElement("getTrainComposition", true)
                this.addElement("maxChg", true)
                this.addElement("maxChgTime", true)
                this.addElement("minChgTime", true)
                this.addElement("polySplitting", true)
                this.addElement("program", true)
                this.addElement("rmvDistributionChannel", true)
                this.addElement("supplChgTime", true)
                this.addElement("ushrp", true)
            }

        /**
         * The request class has no type parameters, so there are no type-argument serializers to
         * report.
         */
        override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()

        /**
         * Serializers that are built once and reused, indexed by element. Non-null entries sit
         * only at the list elements (1, 3 to 9, and 11) and at the enum (18). Null entries mark
         * elements whose serializer is created inline at each use, which covers primitives,
         * strings and the nullable classes. The array length must stay 42 so that indices line up
         * with the descriptor.
         */
        val fieldSerializers: Array<KSerializer<*>?> = arrayOf(
            null,
            ListSerializer(AntiViaLocation.serializer()),
            null,
            ListSerializer(GisFilter.serializer()),
            ListSerializer(GisLocation.serializer()),
            ListSerializer(GisPrefLocation.serializer()),
            ListSerializer(JourneyFilter.serializer()),
            ListSerializer(HciLocation.Serializer),
            ListSerializer(ConnectionTicket.serializer()),
            ListSerializer(ConnectionTicket.serializer()),
            null,
            ListSerializer(ViaLocation.serializer()),
            null,
            null,
            null,
            null,
            null,
            null,
            ChangeTimeProfile.serializer(),
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null
        )

        /**
         * Returns one serializer per element, in descriptor order. The plugin descriptor uses this
         * to describe element types. For the cached indices it returns the same objects as
         * fieldSerializers, and the !! there relies on those exact slots being non-null. Nullable
         * properties get .nullable serializers so that the element descriptors admit null.
         */
        override fun childSerializers(): Array<KSerializer<*>> {
            val fields = fieldSerializers
            return arrayOf(
                PsInput.serializer(),
                fields[1]!!,
                EcoParams.serializer().nullable,
                fields[3]!!,
                fields[4]!!,
                fields[5]!!,
                fields[6]!!,
                fields[7]!!,
                fields[8]!!,
                fields[9]!!,
                TariffRequest.serializer().nullable,
                fields[11]!!,
                String.serializer().nullable,
                String.serializer().nullable,
                String.serializer().nullable,
                String.serializer().nullable,
                Int.serializer(),
                Int.serializer(),
                fields[18]!!,
                Boolean.serializer(),
                Boolean.serializer(),
                Int.serializer(),
                Boolean.serializer(),
                Boolean.serializer(),
                Boolean.serializer(),
                Boolean.serializer(),
                Boolean.serializer(),
                Boolean.serializer(),
                Boolean.serializer(),
                Boolean.serializer(),
                Boolean.serializer(),
                Boolean.serializer(),
                Boolean.serializer(),
                Boolean.serializer(),
                Int.serializer(),
                Int.serializer(),
                Int.serializer(),
                Boolean.serializer(),
                String.serializer().nullable,
                String.serializer().nullable,
                Int.serializer(),
                Boolean.serializer()
            )
        }

        /**
         * Writes psInput unconditionally, then writes each other element only if the encoder's
         * shouldEncodeElementDefault returns true for it or the value differs from its default.
         * For example, with a format that drops defaults and a request where only maxChg = 3 is
         * set, the output holds psInput and maxChg and nothing else. Elements are emitted in
         * ascending index order.
         */
        @Suppress("UNCHECKED_CAST")
        override fun serialize(encoder: Encoder, value: PartialSearchRequest) {
            // Every element write goes through this composite encoder, and it must be closed with
            // endStructure at the end of the method.
            val structureEncoder = encoder.beginStructure(descriptor)
            // The unchecked cast lets cached list and enum serializers accept the property values
            // as Any?. This works only because each slot's serializer type matches the property at
            // the same index.
            val fields = fieldSerializers as Array<KSerializer<Any?>?>
            // psInput is required and has no default, so it is written without any condition.
            structureEncoder.encodeSerializableElement(descriptor, 0, PsInput.serializer(), value.psInput)
            // For list elements, "differs from default" is tested as non-emptiness. An empty list,
            // whatever instance it is, counts as the default and is skipped.
            if (structureEncoder.shouldEncodeElementDefault(descriptor, 1) || value.antiViaLocL.isNotEmpty()) {
                structureEncoder.encodeSerializableElement(descriptor, 1, fields[1]!!, value.antiViaLocL)
            }
            // For nullable elements, non-null counts as non-default. When defaults are requested,
            // the encoder receives null through encodeNullableSerializableElement.
            if (structureEncoder.shouldEncodeElementDefault(descriptor, 2) || value.ecoParams != null) {
                structureEncoder.encodeNullableSerializableElement(descriptor, 2, EcoParams.serializer(), value.ecoParams)
            }
            if (structureEncoder.shouldEncodeElementDefault(descriptor, 3) || value.gisFltrL.isNotEmpty()) {
                structureEncoder.encodeSerializableElement(descriptor, 3, fields[3]!!, value.gisFltrL)
            }
            if (structureEncoder.shouldEncodeElementDefault(descriptor, 4) || value.gisLocL.isNotEmpty()) {
                structureEncoder.encodeSerializableElement(descriptor, 4, fields[4]!!, value.gisLocL)
            }
            if (structureEncoder.shouldEncodeElementDefault(descriptor, 5) || value.gisPrefLocL.isNotEmpty()) {
                structureEncoder.encodeSerializableElement(descriptor, 5, fields[5]!!, value.gisPrefLocL)
            }
            if (structureEncoder.shouldEncodeElementDefault(descriptor, 6) || value.jnyFltrL.isNotEmpty()) {
                structureEncoder.encodeSerializableElement(descriptor, 6, fields[6]!!, value.jnyFltrL)
            }
            if (structureEncoder.shouldEncodeElementDefault(descriptor, 7) || value.prefLocL.isNotEmpty()) {
                structureEncoder.encodeSerializableElement(descriptor, 7, fields[7]!!, value.prefLocL)
            }
            if (structureEncoder.shouldEncodeElementDefault(descriptor, 8) || value.psOutReconL.isNotEmpty()) {
                structureEncoder.encodeSerializableElement(descriptor, 8, fields[8]!!, value.psOutReconL)
            }
            if (structureEncoder.shouldEncodeElementDefault(descriptor, 9) || value.psRetReconL.isNotEmpty()) {
                structureEncoder.encodeSerializableElement(descriptor, 9, fields[9]!!, value.psRetReconL)
            }
            if (structureEncoder.shouldEncodeElementDefault(descriptor, 10) || value.trfReq != null) {
                structureEncoder.encodeNullableSerializableElement(descriptor, 10, TariffRequest.serializer(), value.trfReq)
            }
            if (structureEncoder.shouldEncodeElementDefault(descriptor, 11) || value.viaLocL.isNotEmpty()) {
                structureEncoder.encodeSerializableElement(descriptor, 11, fields[11]!!, value.viaLocL)
            }
            if (structureEncoder.shouldEncodeElementDefault(descriptor, 12) || value.bfAndroidEnd != null) {
                structureEncoder.encodeNullableSerializableElement(descriptor, 12, String.serializer(), value.bfAndroidEnd)
            }
            if (structureEncoder.shouldEncodeElementDefault(descriptor, 13) || value.bfAndroidStart != null) {
                structureEncoder.encodeNullableSerializableElement(descriptor, 13, String.serializer(), value.bfAndroidStart)
            }
            if (structureEncoder.shouldEncodeElementDefault(descriptor, 14) || value.bfIOSEnd != null) {
                structureEncoder.encodeNullableSerializableElement(descriptor, 14, String.serializer(), value.bfIOSEnd)
            }
            if (structureEncoder.shouldEncodeElementDefault(descriptor, 15) || value.bfIOSStart != null) {
                structureEncoder.encodeNullableSerializableElement(descriptor, 15, String.serializer(), value.bfIOSStart)
            }
            // Integer elements are compared with their literal constructor defaults. For example,
            // cMZE = 720 is skipped, but cMZE = 721 is written as 721.
            if (structureEncoder.shouldEncodeElementDefault(descriptor, 16) || value.cMZE != 720) {
                structureEncoder.encodeIntElement(descriptor, 16, value.cMZE)
            }
            if (structureEncoder.shouldEncodeElementDefault(descriptor, 17) || value.cTFS != 0) {
                structureEncoder.encodeIntElement(descriptor, 17, value.cTFS)
            }
            // The enum element is compared against ChangeTimeProfile.STD, its constructor default,
            // and is written through the cached serializer at index 18.
            if (structureEncoder.shouldEncodeElementDefault(descriptor, 18) || value.chgTimeProfile != ChangeTimeProfile.STD) {
                structureEncoder.encodeSerializableElement(descriptor, 18, fields[18]!!, value.chgTimeProfile)
            }
            // For Boolean elements whose default is false, the value itself is the condition, so
            // only true is written unless defaults are requested.
            if (structureEncoder.shouldEncodeElementDefault(descriptor, 19) || value.economic) {
                structureEncoder.encodeBooleanElement(descriptor, 19, value.economic)
            }
            if (structureEncoder.shouldEncodeElementDefault(descriptor, 20) || value.einfachRaus) {
                structureEncoder.encodeBooleanElement(descriptor, 20, value.einfachRaus)
            }
            if (structureEncoder.shouldEncodeElementDefault(descriptor, 21) || value.extChgTime != 0) {
                structureEncoder.encodeIntElement(descriptor, 21, value.extChgTime)
            }
            if (structureEncoder.shouldEncodeElementDefault(descriptor, 22) || value.getAltCoordinates) {
                structureEncoder.encodeBooleanElement(descriptor, 22, value.getAltCoordinates)
            }
            if (structureEncoder.shouldEncodeElementDefault(descriptor, 23) || value.getAnnotations) {
                structureEncoder.encodeBooleanElement(descriptor, 23, value.getAnnotations)
            }
            if (structureEncoder.shouldEncodeElementDefault(descriptor, 24) || value.getEco) {
                structureEncoder.encodeBooleanElement(descriptor, 24, value.getEco)
            }
            if (structureEncoder.shouldEncodeElementDefault(descriptor, 25) || value.getEcoCmp) {
                structureEncoder.encodeBooleanElement(descriptor, 25, value.getEcoCmp)
            }
            if (structureEncoder.shouldEncodeElementDefault(descriptor, 26) || value.getIST) {
                structureEncoder.encodeBooleanElement(descriptor, 26, value.getIST)
            }
            if (structureEncoder.shouldEncodeElementDefault(descriptor, 27) || value.getJourneyBounds) {
                structureEncoder.encodeBooleanElement(descriptor, 27, value.getJourneyBounds)
            }
            if (structureEncoder.shouldEncodeElementDefault(descriptor, 28) || value.getLastPass) {
                structureEncoder.encodeBooleanElement(descriptor, 28, value.getLastPass)
            }
            if (structureEncoder.shouldEncodeElementDefault(descriptor, 29) || value.getPasslist) {
                structureEncoder.encodeBooleanElement(descriptor, 29, value.getPasslist)
            }
            if (structureEncoder.shouldEncodeElementDefault(descriptor, 30) || value.getPolyline) {
                structureEncoder.encodeBooleanElement(descriptor, 30, value.getPolyline)
            }
            if (structureEncoder.shouldEncodeElementDefault(descriptor, 31) || value.getSimpleTrainComposition) {
                structureEncoder.encodeBooleanElement(descriptor, 31, value.getSimpleTrainComposition)
            }
            // getTariff is the only Boolean whose default is true, so the test is inverted. A
            // request with getTariff = false writes false, and one with getTariff = true writes
            // nothing when the format drops defaults.
            if (structureEncoder.shouldEncodeElementDefault(descriptor, 32) || !value.getTariff) {
                structureEncoder.encodeBooleanElement(descriptor, 32, value.getTariff)
            }
            if (structureEncoder.shouldEncodeElementDefault(descriptor, 33) || value.getTrainComposition) {
                structureEncoder.encodeBooleanElement(descriptor, 33, value.getTrainComposition)
            }
            // maxChg defaults to 1000, so only other values are written. For example, maxChg = 0
            // is written as 0.
            if (structureEncoder.shouldEncodeElementDefault(descriptor, 34) || value.maxChg != 1000) {
                structureEncoder.encodeIntElement(descriptor, 34, value.maxChg)
            }
            // The three change-time elements at indices 35, 36 and 40 default to -1. Any other
            // value is written, including 0.
            if (structureEncoder.shouldEncodeElementDefault(descriptor, 35) || value.maxChgTime != -1) {
                structureEncoder.encodeIntElement(descriptor, 35, value.maxChgTime)
            }
            if (structureEncoder.shouldEncodeElementDefault(descriptor, 36) || value.minChgTime != -1) {
                structureEncoder.encodeIntElement(descriptor, 36, value.minChgTime)
            }
            if (structureEncoder.shouldEncodeElementDefault(descriptor, 37) || value.polySplitting) {
                structureEncoder.encodeBooleanElement(descriptor, 37, value.polySplitting)
            }
            if (structureEncoder.shouldEncodeElementDefault(descriptor, 38) || value.program != null) {
                structureEncoder.encodeNullableSerializableElement(descriptor, 38, String.serializer(), value.program)
            }
            if (structureEncoder.shouldEncodeElementDefault(descriptor, 39) || value.rmvDistributionChannel != null) {
                structureEncoder.encodeNullableSerializableElement(descriptor, 39, String.serializer(), value.rmvDistributionChannel)
            }
            if (structureEncoder.shouldEncodeElementDefault(descriptor, 40) || value.supplChgTime != -1) {
                structureEncoder.encodeIntElement(descriptor, 40, value.supplChgTime)
            }
            if (structureEncoder.shouldEncodeElementDefault(descriptor, 41) || value.ushrp) {
                structureEncoder.encodeBooleanElement(descriptor, 41, value.ushrp)
            }
            // Closes the structure opened at the start. Formats finish writing the object here.
            structureEncoder.endStructure(descriptor)
        }

        /**
         * Reads elements in whatever order the decoder returns their indices. It sets one presence
         * bit per index read, then builds the request and uses the constructor default for every
         * element whose bit is unset. For example, input carrying only psInput and maxChg = 3
         * leaves bitMask1 = 0b100 with every other bit clear. The result is maxChg 3, getTariff
         * true, cMZE 720 and empty lists elsewhere.
         */
        @Suppress("UNCHECKED_CAST")
        override fun deserialize(decoder: Decoder): PartialSearchRequest {
            // Every element read below goes through this composite decoder, which is closed with
            // endStructure before the object is built.
            val structureDecoder = decoder.beginStructure(descriptor)
            // The same unchecked cast as in serialize. Results read through the cached serializers
            // are cast back to their concrete list or enum types.
            val fields = fieldSerializers as Array<KSerializer<Any?>?>
            // The sequential hint is queried but not used; elements are always read by index.
            structureDecoder.decodeSequentially()
            // Holds the last index returned by decodeElementIndex. The value is only needed inside
            // the loop and in the error message.
            var index = 0
            // Presence bits for indices 0 to 31: index i sets bit i. Index 31 sets the sign bit,
            // so that branch uses Int.MIN_VALUE instead of a binary literal.
            var bitMask0 = 0
            // Presence bits for indices 32 to 41: index i sets bit i - 32. For example, index 34
            // (maxChg) sets 0b100 and index 41 (ushrp) sets 0b1000000000.
            var bitMask1 = 0
            // Each local starts as null to mean "not read yet". For nullable elements, the
            // presence bit is the only way to tell an explicit null from an absent element.
            var psInput: PsInput? = null
            var antiViaLocL: List<AntiViaLocation>? = null
            var ecoParams: EcoParams? = null
            var gisFltrL: List<GisFilter>? = null
            var gisLocL: List<GisLocation>? = null
            var gisPrefLocL: List<GisPrefLocation>? = null
            var jnyFltrL: List<JourneyFilter>? = null
            var prefLocL: List<HciLocation>? = null
            var psOutReconL: List<ConnectionTicket>? = null
            var psRetReconL: List<ConnectionTicket>? = null
            var trfReq: TariffRequest? = null
            var viaLocL: List<ViaLocation>? = null
            var bfAndroidEnd: String? = null
            var bfAndroidStart: String? = null
            var bfIOSEnd: String? = null
            var bfIOSStart: String? = null
            var cTFS: Int? = null
            var chgTimeProfile: ChangeTimeProfile? = null
            var economic: Boolean? = null
            var einfachRaus: Boolean? = null
            var extChgTime: Int? = null
            var getAltCoordinates: Boolean? = null
            var getAnnotations: Boolean? = null
            var getEco: Boolean? = null
            var getEcoCmp: Boolean? = null
            var getIST: Boolean? = null
            var getJourneyBounds: Boolean? = null
            var getLastPass: Boolean? = null
            var getPasslist: Boolean? = null
            var getPolyline: Boolean? = null
            var getSimpleTrainComposition: Boolean? = null
            var getTariff: Boolean? = null
            var getTrainComposition: Boolean? = null
            var maxChg: Int? = null
            var maxChgTime: Int? = null
            var minChgTime: Int? = null
            var polySplitting: Boolean? = null
            var program: String? = null
            var rmvDistributionChannel: String? = null
            var supplChgTime: Int? = null
            var ushrp: Boolean? = null
            // cMZE is declared last, but its position among the locals has no effect. Only its
            // index, 16, and its bit in bitMask0 tie it to the element.
            var cMZE: Int? = null
            // Runs until the decoder signals the end of the structure. An element that occurs
            // twice is decoded twice and sets the same bit twice.
            loop@ while (true) {
                // -1 means the decoder has no more elements. Any other value outside 0 to 41, such
                // as a format's unknown-name marker, reaches the else branch and throws
                // SerializationException.
                index = structureDecoder.decodeElementIndex(descriptor)
                when (index) {
                    -1 -> break@loop
                    // The branch for each index first stores the decoded value and then sets the
                    // matching presence bit. The !! calls in the final constructor call depend on
                    // this order.
                    0 -> {
                        psInput = structureDecoder.decodeSerializableElement(descriptor, 0, PsInput.serializer(), psInput)
                        // Bit 0 of bitMask0 records psInput. If it is still clear at the end, the
                        // result is a MissingFieldException naming psInput and the descriptor's
                        // serial name.
                        bitMask0 = bitMask0 or 0b1
                    }
                    1 -> {
                        // The value read so far is passed in as previousValue, so a format that
                        // merges repeated elements can combine them. Otherwise the new list
                        // replaces the old one.
                        antiViaLocL = structureDecoder.decodeSerializableElement(descriptor, 1, fields[1]!!, antiViaLocL) as List<AntiViaLocation>
                        bitMask0 = bitMask0 or 0b10
                    }
                    2 -> {
                        // A nullable element can decode to null and still set its presence bit.
                        // The result is the same null that an absent element gets.
                        ecoParams = structureDecoder.decodeNullableSerializableElement(descriptor, 2, EcoParams.serializer(), ecoParams)
                        bitMask0 = bitMask0 or 0b100
                    }
                    3 -> {
                        gisFltrL = structureDecoder.decodeSerializableElement(descriptor, 3, fields[3]!!, gisFltrL) as List<GisFilter>
                        bitMask0 = bitMask0 or 0b1000
                    }
                    4 -> {
                        gisLocL = structureDecoder.decodeSerializableElement(descriptor, 4, fields[4]!!, gisLocL) as List<GisLocation>
                        bitMask0 = bitMask0 or 0b10000
                    }
                    5 -> {
                        gisPrefLocL = structureDecoder.decodeSerializableElement(descriptor, 5, fields[5]!!, gisPrefLocL) as List<GisPrefLocation>
                        bitMask0 = bitMask0 or 0b100000
                    }
                    6 -> {
                        jnyFltrL = structureDecoder.decodeSerializableElement(descriptor, 6, fields[6]!!, jnyFltrL) as List<JourneyFilter>
                        bitMask0 = bitMask0 or 0b1000000
                    }
                    7 -> {
                        prefLocL = structureDecoder.decodeSerializableElement(descriptor, 7, fields[7]!!, prefLocL) as List<HciLocation>
                        bitMask0 = bitMask0 or 0b10000000
                    }
                    8 -> {
                        psOutReconL = structureDecoder.decodeSerializableElement(descriptor, 8, fields[8]!!, psOutReconL) as List<ConnectionTicket>
                        bitMask0 = bitMask0 or 0b100000000
                    }
                    9 -> {
                        psRetReconL = structureDecoder.decodeSerializableElement(descriptor, 9, fields[9]!!, psRetReconL) as List<ConnectionTicket>
                        bitMask0 = bitMask0 or 0b1000000000
                    }
                    10 -> {
                        trfReq = structureDecoder.decodeNullableSerializableElement(descriptor, 10, TariffRequest.serializer(), trfReq)
                        bitMask0 = bitMask0 or 0b10000000000
                    }
                    11 -> {
                        viaLocL = structureDecoder.decodeSerializableElement(descriptor, 11, fields[11]!!, viaLocL) as List<ViaLocation>
                        bitMask0 = bitMask0 or 0b100000000000
                    }
                    12 -> {
                        bfAndroidEnd = structureDecoder.decodeNullableSerializableElement(descriptor, 12, String.serializer(), bfAndroidEnd)
                        bitMask0 = bitMask0 or 0b1000000000000
                    }
                    13 -> {
                        bfAndroidStart = structureDecoder.decodeNullableSerializableElement(descriptor, 13, String.serializer(), bfAndroidStart)
                        bitMask0 = bitMask0 or 0b10000000000000
                    }
                    14 -> {
                        bfIOSEnd = structureDecoder.decodeNullableSerializableElement(descriptor, 14, String.serializer(), bfIOSEnd)
                        bitMask0 = bitMask0 or 0b100000000000000
                    }
                    15 -> {
                        bfIOSStart = structureDecoder.decodeNullableSerializableElement(descriptor, 15, String.serializer(), bfIOSStart)
                        bitMask0 = bitMask0 or 0b1000000000000000
                    }
                    16 -> {
                        // Primitive elements are read directly without a previous value, so a
                        // repeated element keeps only the last value read.
                        cMZE = structureDecoder.decodeIntElement(descriptor, 16)
                        bitMask0 = bitMask0 or 0b10000000000000000
                    }
                    17 -> {
                        cTFS = structureDecoder.decodeIntElement(descriptor, 17)
                        bitMask0 = bitMask0 or 0b100000000000000000
                    }
                    18 -> {
                        // The enum is read through the cached serializer at index 18 and cast back
                        // to ChangeTimeProfile.
                        chgTimeProfile = structureDecoder.decodeSerializableElement(descriptor, 18, fields[18]!!, chgTimeProfile) as ChangeTimeProfile
                        bitMask0 = bitMask0 or 0b1000000000000000000
                    }
                    19 -> {
                        economic = structureDecoder.decodeBooleanElement(descriptor, 19)
                        bitMask0 = bitMask0 or 0b10000000000000000000
                    }
                    20 -> {
                        einfachRaus = structureDecoder.decodeBooleanElement(descriptor, 20)
                        bitMask0 = bitMask0 or 0b100000000000000000000
                    }
                    21 -> {
                        extChgTime = structureDecoder.decodeIntElement(descriptor, 21)
                        bitMask0 = bitMask0 or 0b1000000000000000000000
                    }
                    22 -> {
                        getAltCoordinates = structureDecoder.decodeBooleanElement(descriptor, 22)
                        bitMask0 = bitMask0 or 0b10000000000000000000000
                    }
                    23 -> {
                        getAnnotations = structureDecoder.decodeBooleanElement(descriptor, 23)
                        bitMask0 = bitMask0 or 0b100000000000000000000000
                    }
                    24 -> {
                        getEco = structureDecoder.decodeBooleanElement(descriptor, 24)
                        bitMask0 = bitMask0 or 0b1000000000000000000000000
                    }
                    25 -> {
                        getEcoCmp = structureDecoder.decodeBooleanElement(descriptor, 25)
                        bitMask0 = bitMask0 or 0b10000000000000000000000000
                    }
                    26 -> {
                        getIST = structureDecoder.decodeBooleanElement(descriptor, 26)
                        bitMask0 = bitMask0 or 0b100000000000000000000000000
                    }
                    27 -> {
                        getJourneyBounds = structureDecoder.decodeBooleanElement(descriptor, 27)
                        bitMask0 = bitMask0 or 0b1000000000000000000000000000
                    }
                    28 -> {
                        getLastPass = structureDecoder.decodeBooleanElement(descriptor, 28)
                        bitMask0 = bitMask0 or 0b10000000000000000000000000000
                    }
                    29 -> {
                        getPasslist = structureDecoder.decodeBooleanElement(descriptor, 29)
                        bitMask0 = bitMask0 or 0b100000000000000000000000000000
                    }
                    30 -> {
                        getPolyline = structureDecoder.decodeBooleanElement(descriptor, 30)
                        bitMask0 = bitMask0 or 0b1000000000000000000000000000000
                    }
                    31 -> {
                        getSimpleTrainComposition = structureDecoder.decodeBooleanElement(descriptor, 31)
                        // Bit 31 is the sign bit of an Int, so after this line bitMask0 is
                        // negative. The check at the end uses the same Int.MIN_VALUE mask.
                        bitMask0 = bitMask0 or Int.MIN_VALUE
                    }
                    32 -> {
                        getTariff = structureDecoder.decodeBooleanElement(descriptor, 32)
                        // Indices from 32 up use the second mask, starting again at bit 0.
                        // getTariff is recorded at 0b1 of bitMask1.
                        bitMask1 = bitMask1 or 0b1
                    }
                    33 -> {
                        getTrainComposition = structureDecoder.decodeBooleanElement(descriptor, 33)
                        bitMask1 = bitMask1 or 0b10
                    }
                    34 -> {
                        maxChg = structureDecoder.decodeIntElement(descriptor, 34)
                        bitMask1 = bitMask1 or 0b100
                    }
                    35 -> {
                        maxChgTime = structureDecoder.decodeIntElement(descriptor, 35)
                        bitMask1 = bitMask1 or 0b1000
                    }
                    36 -> {
                        minChgTime = structureDecoder.decodeIntElement(descriptor, 36)
                        bitMask1 = bitMask1 or 0b10000
                    }
                    37 -> {
                        polySplitting = structureDecoder.decodeBooleanElement(descriptor, 37)
                        bitMask1 = bitMask1 or 0b100000
                    }
                    38 -> {
                        program = structureDecoder.decodeNullableSerializableElement(descriptor, 38, String.serializer(), program)
                        bitMask1 = bitMask1 or 0b1000000
                    }
                    39 -> {
                        rmvDistributionChannel = structureDecoder.decodeNullableSerializableElement(descriptor, 39, String.serializer(), rmvDistributionChannel)
                        bitMask1 = bitMask1 or 0b10000000
                    }
                    40 -> {
                        supplChgTime = structureDecoder.decodeIntElement(descriptor, 40)
                        bitMask1 = bitMask1 or 0b100000000
                    }
                    41 -> {
                        ushrp = structureDecoder.decodeBooleanElement(descriptor, 41)
                        bitMask1 = bitMask1 or 0b1000000000
                    }
                    else -> throw SerializationException("An unknown field for index $index")
                }
            }
            // Ends the structure before any MissingFieldException can be thrown, so a missing
            // psInput is reported only after the decoder has read the whole object.
            structureDecoder.endStructure(descriptor)
            // Builds the result by testing each element's presence bit. An unset bit gives the
            // constructor default, or throws in psInput's case. A set bit gives the decoded value,
            // and !! holds there because the bit is set only after assignment. Nullable elements
            // fall back to null either way. The init block then runs and registers this new
            // instance's versioned properties.
            return PartialSearchRequest(
                psInput = if ((bitMask0 and 0b1) == 0) throw MissingFieldException("psInput", descriptor.serialName) else psInput!!,
                antiViaLocL = if ((bitMask0 and 0b10) == 0) emptyList() else antiViaLocL!!,
                ecoParams = if ((bitMask0 and 0b100) == 0) null else ecoParams,
                gisFltrL = if ((bitMask0 and 0b1000) == 0) emptyList() else gisFltrL!!,
                gisLocL = if ((bitMask0 and 0b10000) == 0) emptyList() else gisLocL!!,
                gisPrefLocL = if ((bitMask0 and 0b100000) == 0) emptyList() else gisPrefLocL!!,
                jnyFltrL = if ((bitMask0 and 0b1000000) == 0) emptyList() else jnyFltrL!!,
                prefLocL = if ((bitMask0 and 0b10000000) == 0) emptyList() else prefLocL!!,
                psOutReconL = if ((bitMask0 and 0b100000000) == 0) emptyList() else psOutReconL!!,
                psRetReconL = if ((bitMask0 and 0b1000000000) == 0) emptyList() else psRetReconL!!,
                trfReq = if ((bitMask0 and 0b10000000000) == 0) null else trfReq,
                viaLocL = if ((bitMask0 and 0b100000000000) == 0) emptyList() else viaLocL!!,
                bfAndroidEnd = if ((bitMask0 and 0b1000000000000) == 0) null else bfAndroidEnd,
                bfAndroidStart = if ((bitMask0 and 0b10000000000000) == 0) null else bfAndroidStart,
                bfIOSEnd = if ((bitMask0 and 0b100000000000000) == 0) null else bfIOSEnd,
                bfIOSStart = if ((bitMask0 and 0b1000000000000000) == 0) null else bfIOSStart,
                cMZE = if ((bitMask0 and 0b10000000000000000) == 0) 720 else cMZE!!,
                cTFS = if ((bitMask0 and 0b100000000000000000) == 0) 0 else cTFS!!,
                chgTimeProfile = if ((bitMask0 and 0b1000000000000000000) == 0) ChangeTimeProfile.STD else chgTimeProfile!!,
                economic = if ((bitMask0 and 0b10000000000000000000) == 0) false else economic!!,
                einfachRaus = if ((bitMask0 and 0b100000000000000000000) == 0) false else einfachRaus!!,
                extChgTime = if ((bitMask0 and 0b1000000000000000000000) == 0) 0 else extChgTime!!,
                getAltCoordinates = if ((bitMask0 and 0b10000000000000000000000) == 0) false else getAltCoordinates!!,
                getAnnotations = if ((bitMask0 and 0b100000000000000000000000) == 0) false else getAnnotations!!,
                getEco = if ((bitMask0 and 0b1000000000000000000000000) == 0) false else getEco!!,
                getEcoCmp = if ((bitMask0 and 0b10000000000000000000000000) == 0) false else getEcoCmp!!,
                getIST = if ((bitMask0 and 0b100000000000000000000000000) == 0) false else getIST!!,
                getJourneyBounds = if ((bitMask0 and 0b1000000000000000000000000000) == 0) false else getJourneyBounds!!,
                getLastPass = if ((bitMask0 and 0b10000000000000000000000000000) == 0) false else getLastPass!!,
                getPasslist = if ((bitMask0 and 0b100000000000000000000000000000) == 0) false else getPasslist!!,
                getPolyline = if ((bitMask0 and 0b1000000000000000000000000000000) == 0) false else getPolyline!!,
                getSimpleTrainComposition = if ((bitMask0 and Int.MIN_VALUE) == 0) false else getSimpleTrainComposition!!,
                getTariff = if ((bitMask1 and 0b1) == 0) true else getTariff!!,
                getTrainComposition = if ((bitMask1 and 0b10) == 0) false else getTrainComposition!!,
                maxChg = if ((bitMask1 and 0b100) == 0) 1000 else maxChg!!,
                maxChgTime = if ((bitMask1 and 0b1000) == 0) -1 else maxChgTime!!,
                minChgTime = if ((bitMask1 and 0b10000) == 0) -1 else minChgTime!!,
                polySplitting = if ((bitMask1 and 0b100000) == 0) false else polySplitting!!,
                program = if ((bitMask1 and 0b1000000) == 0) null else program,
                rmvDistributionChannel = if ((bitMask1 and 0b10000000) == 0) null else rmvDistributionChannel,
                supplChgTime = if ((bitMask1 and 0b100000000) == 0) -1 else supplChgTime!!,
                ushrp = if ((bitMask1 and 0b1000000000) == 0) false else ushrp!!
            )
        }
    }
}
