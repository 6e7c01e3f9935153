/*
 * Model and kotlinx.serialization serializer for an HCI result object with fifteen elements, of
 * which only "ver" is required. Decoding loops over element indices, storing each value in a local
 * and setting bit (1 shl index) in a presence mask. The mask goes to the constructor, which keeps
 * a passed value only when its bit is set and otherwise applies the element's default. Encoding
 * skips any element equal to that same default unless the format asks for defaults, so omitted
 * elements decode back to equal values. The companion's fieldSerializers array is indexed by
 * element and shared by all three serializer methods.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package talnolor

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.ArrayListSerializer
import kotlinx.serialization.internal.EMPTY_SERIALIZER_ARRAY
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer
import kotlinx.serialization.internal.throwMissingFieldException

/**
 * Field values depend on the first constructor argument as well as on the matching value
 * arguments, so a direct call must set a bit for each argument it wants kept.
 */
@Serializable(with = HciResult.HciResultSerializer::class)
class HciResult(
	seen: Int,
	version: HciVersion?,
	clientInfo: ClientInfo?,
	graph: HciGraph?,
	subGraph: HciSubGraph?,
	serviceResults: List<ServiceResult>?,
	techMessages: List<String>?,
	view: HciView?,
	country: String?,
	error: ServiceStatus?,
	errorText: String?,
	extension: HciExtension?,
	get: String?,
	hammError: String?,
	id: String?,
	language: String?
) {
	@JvmField
	val version: HciVersion?
	@JvmField
	val clientInfo: ClientInfo?
	@JvmField
	val graph: HciGraph?
	@JvmField
	val subGraph: HciSubGraph?
	@JvmField
	val serviceResults: List<ServiceResult>
	@JvmField
	val techMessages: List<String>?
	@JvmField
	val view: HciView?
	@JvmField
	val country: String?
	@JvmField
	val error: ServiceStatus?
	@JvmField
	val errorText: String?
	@JvmField
	val extension: HciExtension?
	@JvmField
	val get: String?
	@JvmField
	val hammError: String?
	@JvmField
	val id: String?
	@JvmField
	val language: String?

	init {
		// seen holds one bit per element that was present in the input; bit 0 ("ver") is required
		if (1 != (seen and 1)) {
			// Golden mask 1 marks only "ver" as required, so the exception names just that
			// element.
			throwMissingFieldException(seen, 1, HciResultSerializer.descriptor)
		}
		// Taken without a mask check because the check above guarantees bit 0.
		this.version = version
		this.clientInfo = if (seen and 2 == 0) null else clientInfo
		this.graph = if (seen and 4 == 0) null else graph
		this.subGraph = if (seen and 8 == 0) null else subGraph
		// An absent list becomes empty; with bit 16 set a null argument fails the !!, and
		// deserialize sets that bit only after decoding a list.
		this.serviceResults = if (seen and 16 == 0) emptyList() else serviceResults!!
		// Defaults to an empty list although the type allows null; serialize tests against the
		// same empty list.
		this.techMessages = if (seen and 32 == 0) emptyList() else techMessages
		this.view = if (seen and 64 == 0) null else view
		this.country = if (seen and 128 == 0) null else country
		// Absent err defaults to ServiceStatus.OK; serialize omits OK for the same reason.
		this.error = if (seen and 256 == 0) ServiceStatus.OK else error
		this.errorText = if (seen and 512 == 0) null else errorText
		this.extension = if (seen and 1024 == 0) null else extension
		this.get = if (seen and 2048 == 0) null else get
		this.hammError = if (seen and 4096 == 0) null else hammError
		this.id = if (seen and 8192 == 0) null else id
		this.language = if (seen and 16384 == 0) null else language
	}

	object HciResultSerializer : GeneratedSerializer<HciResult> {
		/**
		 * Element order fixes each index, the matching presence bit and the when branch in
		 * deserialize, so inserting or reordering elements shifts all three. The boolean marks an
		 * element optional; only "ver" is false.
		 */
		override val descriptor: SerialDescriptor =
			PluginGeneratedSerialDescriptor("de.talnolor.hci.model.HCIResult", this, 15).apply {
				addElement("ver", false)
				addElement("cInfo", true)
				addElement("graph", true)
				addElement("subGraph", true)
				addElement("svcResL", true)
				addElement("techMsgL", true)
				addElement("view", true)
				addElement("country", true)
				addElement("err", true)
				addElement("errTxt", true)
				addElement("ext", true)
				addElement("get", true)
				addElement("hammError", true)
				addElement("id", true)
				addElement("lang", true)
			}

		@Suppress("UNCHECKED_CAST")
		override fun childSerializers(): Array<KSerializer<*>> {
			val v = fieldSerializers as Array<KSerializer<Any>>
			val serializers = arrayOfNulls<KSerializer<*>>(15)
			serializers[0] = v[0]
			serializers[1] = ClientInfo.serializer().nullable
			serializers[2] = HciGraph.serializer().nullable
			serializers[3] = HciSubGraph.serializer().nullable
			serializers[4] = v[4]
			serializers[5] = v[5]
			serializers[6] = HciView.serializer().nullable
			val stringSerializer = StringSerializer
			serializers[7] = stringSerializer.nullable
			serializers[8] = v[8]
			serializers[9] = stringSerializer.nullable
			serializers[10] = v[10].nullable
			serializers[11] = stringSerializer.nullable
			serializers[12] = stringSerializer.nullable
			serializers[13] = stringSerializer.nullable
			serializers[14] = stringSerializer.nullable
			return serializers as Array<KSerializer<*>>
		}

		override fun serialize(encoder: Encoder, value: HciResult): Unit {
			val output: CompositeEncoder = encoder.beginStructure(descriptor)
			@Suppress("UNCHECKED_CAST") val v1 = fieldSerializers as Array<KSerializer<Any?>>
			// Written unconditionally because "ver" has no default.
			output.encodeSerializableElement(
				descriptor, 0, v1[0], value.version
			)
			// Each optional element is written when the format requests defaults or the value
			// differs from what init assigns for an absent element: with clientInfo null and
			// defaults off, "cInfo" is omitted, bit 2 stays clear on decode, and init restores
			// null.
			if (output.shouldEncodeElementDefault(descriptor, 1) || value.clientInfo != null) {
				output.encodeNullableSerializableElement(
					descriptor, 1, ClientInfo.serializer(), value.clientInfo
				)
			}
			if (output.shouldEncodeElementDefault(descriptor, 2) || value.graph != null) {
				output.encodeNullableSerializableElement(
					descriptor, 2, HciGraph.serializer(), value.graph
				)
			}
			if (output.shouldEncodeElementDefault(descriptor, 3) || value.subGraph != null) {
				output.encodeNullableSerializableElement(
					descriptor, 3, HciSubGraph.serializer(), value.subGraph
				)
			}
			// List equality is structural, so an empty list of any List class counts as the
			// default and is omitted.
			if (output.shouldEncodeElementDefault(descriptor, 4) || value.serviceResults != emptyList<ServiceResult>()) {
				output.encodeSerializableElement(
					descriptor, 4, v1[4], value.serviceResults
				)
			}
			if (output.shouldEncodeElementDefault(descriptor, 5) || value.techMessages != emptyList<String>()) {
				output.encodeSerializableElement(
					descriptor, 5, v1[5], value.techMessages
				)
			}
			if (output.shouldEncodeElementDefault(descriptor, 6) || value.view != null) {
				output.encodeNullableSerializableElement(
					descriptor, 6, HciView.serializer(), value.view
				)
			}
			if (output.shouldEncodeElementDefault(descriptor, 7) || value.country != null) {
				output.encodeNullableSerializableElement(
					descriptor, 7, StringSerializer, value.country
				)
			}
			// OK is the value init assigns when "err" is absent, so OK is left out.
			if (output.shouldEncodeElementDefault(descriptor, 8) || value.error != ServiceStatus.OK) {
				output.encodeSerializableElement(
					descriptor, 8, v1[8], value.error
				)
			}
			if (output.shouldEncodeElementDefault(descriptor, 9) || value.errorText != null) {
				output.encodeNullableSerializableElement(
					descriptor, 9, StringSerializer, value.errorText
				)
			}
			if (output.shouldEncodeElementDefault(descriptor, 10) || value.extension != null) {
				// The shared HciExtension serializer is used through the nullable call, so a null
				// extension is written as null when encoded.
				output.encodeNullableSerializableElement(
					descriptor, 10, v1[10], value.extension
				)
			}
			if (output.shouldEncodeElementDefault(descriptor, 11) || value.get != null) {
				output.encodeNullableSerializableElement(
					descriptor, 11, StringSerializer, value.get
				)
			}
			if (output.shouldEncodeElementDefault(descriptor, 12) || value.hammError != null) {
				output.encodeNullableSerializableElement(
					descriptor, 12, StringSerializer, value.hammError
				)
			}
			if (output.shouldEncodeElementDefault(descriptor, 13) || value.id != null) {
				output.encodeNullableSerializableElement(
					descriptor, 13, StringSerializer, value.id
				)
			}
			if (output.shouldEncodeElementDefault(descriptor, 14) || value.language != null) {
				output.encodeNullableSerializableElement(
					descriptor, 14, StringSerializer, value.language
				)
			}
			output.endStructure(descriptor)
		}

		@Suppress("UNCHECKED_CAST")
		override fun deserialize(decoder: Decoder): HciResult {
			val input: CompositeDecoder = decoder.beginStructure(descriptor)
			val v = fieldSerializers as Array<KSerializer<Any?>>
			input.decodeSequentially()
			// Presence mask: decoding "ver" and "err" alone gives 1 or 256 = 257.
			var pos = 0
			var version: HciVersion? = null
			var clientInfo: ClientInfo? = null
			var graph: HciGraph? = null
			var subGraph: HciSubGraph? = null
			var serviceResults: List<ServiceResult>? = null
			var techMessages: List<String>? = null
			var view: HciView? = null
			var country: String? = null
			var error: ServiceStatus? = null
			var errorText: String? = null
			var extension: HciExtension? = null
			var get: String? = null
			var hammError: String? = null
			var id: String? = null
			var language: String? = null
			var running = true
			while (running) {
				// -1 ends the structure; any index outside 0 to 14, including a negative code
				// other than -1, throws UnknownFieldException.
				val index = input.decodeElementIndex(descriptor)
				when (index) {
					-1 -> running = false
					0 -> {
						// The current value is passed as the previous value, so a repeated element
						// is decoded again with it and its bit is simply set twice.
						version = input.decodeSerializableElement(
							descriptor, 0, v[0], version
						) as HciVersion?
						pos = pos or 1
					}
					1 -> {
						// An explicit null still sets the bit, leaving the same null that an
						// absent element would produce.
						clientInfo = input.decodeNullableSerializableElement(
							descriptor, 1, ClientInfo.serializer(), clientInfo
						) as ClientInfo?
						pos = pos or 2
					}
					2 -> {
						graph = input.decodeNullableSerializableElement(
							descriptor, 2, HciGraph.serializer(), graph
						) as HciGraph?
						pos = pos or 4
					}
					3 -> {
						subGraph = input.decodeNullableSerializableElement(
							descriptor, 3, HciSubGraph.serializer(), subGraph
						) as HciSubGraph?
						pos = pos or 8
					}
					4 -> {
						serviceResults = input.decodeSerializableElement(
							descriptor, 4, v[4], serviceResults
						) as List<ServiceResult>?
						pos = pos or 16
					}
					5 -> {
						techMessages = input.decodeSerializableElement(
							descriptor, 5, v[5], techMessages
						) as List<String>?
						pos = pos or 32
					}
					6 -> {
						view = input.decodeNullableSerializableElement(
							descriptor, 6, HciView.serializer(), view
						) as HciView?
						pos = pos or 64
					}
					7 -> {
						country = input.decodeNullableSerializableElement(
							descriptor, 7, StringSerializer, country
						) as String?
						pos = pos or 128
					}
					8 -> {
						// Decoded with the non-null ServiceStatus serializer; only an absent "err"
						// becomes OK in init.
						error = input.decodeSerializableElement(
							descriptor, 8, v[8], error
						) as ServiceStatus?
						pos = pos or 256
					}
					9 -> {
						errorText = input.decodeNullableSerializableElement(
							descriptor, 9, StringSerializer, errorText
						) as String?
						pos = pos or 512
					}
					10 -> {
						// Uses the shared HciExtension serializer from slot 10, in contrast to the
						// per-call serializers of the neighboring elements.
						extension = input.decodeNullableSerializableElement(
							descriptor, 10, v[10], extension
						) as HciExtension?
						pos = pos or 1024
					}
					11 -> {
						get = input.decodeNullableSerializableElement(
							descriptor, 11, StringSerializer, get
						) as String?
						pos = pos or 2048
					}
					12 -> {
						hammError = input.decodeNullableSerializableElement(
							descriptor, 12, StringSerializer, hammError
						) as String?
						pos = pos or 4096
					}
					13 -> {
						id = input.decodeNullableSerializableElement(
							descriptor, 13, StringSerializer, id
						) as String?
						pos = pos or 8192
					}
					14 -> {
						language = input.decodeNullableSerializableElement(
							descriptor, 14, StringSerializer, language
						) as String?
						pos = pos or 16384
					}
					else -> throw UnknownFieldException(index)
				}
			}
			// The structure is closed before construction, so a missing "ver" is reported by the
			// constructor after the whole object has been read.
			input.endStructure(descriptor)
			return HciResult(
				pos,
				version,
				clientInfo,
				graph,
				subGraph,
				serviceResults,
				techMessages,
				view,
				country,
				error,
				errorText,
				extension,
				get,
				hammError,
				id,
				language
			)
		}

		/**
		 * HciResult has no type parameters, so there is nothing to report.
		 */
		override fun typeParametersSerializers(): Array<KSerializer<*>> = EMPTY_SERIALIZER_ARRAY
	}

	companion object {
		/**
		 * Serializers by element index; null slots get their serializer at each call site. Entries
		 * must stay aligned with the descriptor's element order.
		 */
		@JvmField
		val fieldSerializers: Array<KSerializer<*>?> = arrayOf(
			HciVersion.serializer(),
			null,
			null,
			null,
			ArrayListSerializer(ServiceResultSerializer()),
			ArrayListSerializer(StringSerializer),
			null,
			null,
			ServiceStatus.serializer(),
			null,
			HciExtension.serializer(),
			null,
			null,
			null,
			null,
		)
	}
}
