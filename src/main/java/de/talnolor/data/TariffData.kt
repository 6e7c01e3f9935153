/*
 * Models a tariff section's data together with a hand-written kotlinx.serialization serializer for
 * it. TariffData holds messages, prices, linked content blocks, collections and flags, and exposes
 * its messages through the Section count and index methods. TariffDataSerializer describes fifteen
 * optional elements by fixed index. Its serialize skips each element still at its default unless
 * the encoder asks for defaults. Its deserialize reads elements in any order, then fills in
 * defaults for those that are absent. The element indices in the descriptor, the fieldSerializers
 * table, both loops and childSerializers must stay in step.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package de.talnolor.data

import kotlinx.serialization.internal.ArrayListSerializer
import kotlinx.serialization.internal.BooleanSerializer
import kotlinx.serialization.builtins.nullable
import talnolor.CollectionUtils
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.internal.EMPTY_SERIALIZER_ARRAY
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.KSerializer
import talnolor.BookingResult
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import talnolor.Section
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.Serializable
import kotlinx.serialization.internal.StringSerializer
import kotlinx.serialization.UnknownFieldException

/**
 * The annotation routes all (de)serialization through TariffDataSerializer. The constructor
 * defaults therefore apply only to direct construction; the serializer restores them itself when
 * keys are missing.
 */
@Serializable(with = TariffData.TariffDataSerializer::class)
data class TariffData(
	val messages: List<Message2> = ArrayList(),
	val totalPrice: TotalPrice? = null,
	val externalContent: ExtContent? = null,
	val quickActionExternalContent: ExtContent? = null,
	val connectionSummaryExternalContent: ExtContent? = null,
	val overviewExternalContent: ExtContent? = null,
	val stickyExternalContent: ExtContent? = null,
	val infoBoxGroups: Collection<InfoBoxGroup> = ArrayList(),
	val fareSets: Collection<FareSet> = ArrayList(),
	val tariffReconstructionKey: String? = null,
	val variantList: List<TariffVariant>? = null,
	val additionalData: String? = null,
	val bookingResult: BookingResult? = null,
	val showTariffInfoBoxesInDetails: Boolean = true,
	val reloadTariffs: Boolean = false
) : Section {
	
	/** The tariff's title: the label, else the name, of its overview link, else of its main link. */
	val title: String?
		get() = (overviewExternalContent ?: externalContent)?.let { it.label ?: it.name }

	/**
	 * The count is the list size, so it is zero for the default empty list.
	 */
	override fun getMessageCount(): Int =
		messages.size
	
	override fun getMessage(i: Int): Message2 =
		CollectionUtils.itemAt(i, messages)
	
	companion object {
		// Serializers of the collection-typed elements, by element index; null where the element's serializer is built inline
		@Suppress("UNCHECKED_CAST")
		@JvmField
		val fieldSerializers: Array<KSerializer<Any>?> = arrayOf<KSerializer<Any>?>(
			ArrayListSerializer(Message2.serializer()) as KSerializer<Any>,
			null,
			null,
			null,
			null,
			null,
			null,
			ArrayListSerializer(InfoBoxGroup.serializer()) as KSerializer<Any>,
			ArrayListSerializer(FareSet.serializer()) as KSerializer<Any>,
			null,
			ArrayListSerializer(TariffVariant.serializer()) as KSerializer<Any>,
			null,
			null,
			null,
			null
		)
	}
	
	object TariffDataSerializer : GeneratedSerializer<TariffData> {
		/**
		 * The serial name is the fully qualified class name, and the element count of 15 must
		 * match the addElement calls below.
		 */
		override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
			"de.talnolor.data.TariffData",
			TariffDataSerializer,
			15
		).apply {
			// Each addElement fixes the next index, from messages at 0 to reloadTariffs at 14. The
			// true flag marks the element optional, so decoding does not fail when its key is
			// absent.
			addElement("messages", true)
			addElement("totalPrice", true)
			addElement("externalContent", true)
			addElement("quickActionExternalContent", true)
			addElement("connectionSummaryExternalContent", true)
			addElement("overviewExternalContent", true)
			addElement("stickyExternalContent", true)
			addElement("infoBoxGroups", true)
			addElement("fareSets", true)
			addElement("tariffReconstructionKey", true)
			addElement("variantList", true)
			addElement("additionalData", true)
			addElement("bookingResult", true)
			addElement("showTariffInfoBoxesInDetails", true)
			addElement("reloadTariffs", true)
		}
		
		/**
		 * Writes elements in index order, skipping each one still at its default unless
		 * shouldEncodeElementDefault asks for it. Nullable fields use the nullable element
		 * encoder, so a requested default is written as null.
		 */
		override fun serialize(
			encoder: Encoder,
			value: TariffData
		) {
			val desc = descriptor
			val output = encoder.beginStructure(desc)
			// This answer is asked once and used for element 0 only; every other element asks the
			// encoder inline.
			val sDefault = output.shouldEncodeElementDefault(desc, 0)
			val serializers = TariffData.fieldSerializers
			// An empty messages list matches its default and is skipped. For example, TariffData()
			// encoded with defaults off produces an empty object.
			if (sDefault || value.messages.isNotEmpty()) {
				output.encodeSerializableElement(desc, 0, serializers[0]!!, value.messages)
			}
			if (output.shouldEncodeElementDefault(desc, 1) || value.totalPrice != null) {
				output.encodeNullableSerializableElement(desc, 1, TotalPrice.serializer(), value.totalPrice)
			}
			if (output.shouldEncodeElementDefault(desc, 2) || value.externalContent != null) {
				output.encodeNullableSerializableElement(desc, 2, ExtContent.serializer(), value.externalContent)
			}
			if (output.shouldEncodeElementDefault(desc, 3) || value.quickActionExternalContent != null) {
				output.encodeNullableSerializableElement(
					desc,
					3,
					ExtContent.serializer(),
					value.quickActionExternalContent
				)
			}
			if (output.shouldEncodeElementDefault(desc, 4) || value.connectionSummaryExternalContent != null) {
				output.encodeNullableSerializableElement(
					desc,
					4,
					ExtContent.serializer(),
					value.connectionSummaryExternalContent
				)
			}
			if (output.shouldEncodeElementDefault(desc, 5) || value.overviewExternalContent != null) {
				output.encodeNullableSerializableElement(desc, 5, ExtContent.serializer(), value.overviewExternalContent)
			}
			if (output.shouldEncodeElementDefault(desc, 6) || value.stickyExternalContent != null) {
				output.encodeNullableSerializableElement(desc, 6, ExtContent.serializer(), value.stickyExternalContent)
			}
			// The default check is equality with a fresh empty ArrayList, so an empty list is
			// treated as the default; the type argument in the comparison has no effect at
			// runtime.
			if (output.shouldEncodeElementDefault(desc, 7) || value.infoBoxGroups != ArrayList<Any>()) {
				output.encodeSerializableElement(desc, 7, serializers[7]!!, value.infoBoxGroups)
			}
			if (output.shouldEncodeElementDefault(desc, 8) || value.fareSets != ArrayList<Any>()) {
				output.encodeSerializableElement(desc, 8, serializers[8]!!, value.fareSets)
			}
			if (output.shouldEncodeElementDefault(desc, 9) || value.tariffReconstructionKey != null) {
				output.encodeNullableSerializableElement(desc, 9, StringSerializer, value.tariffReconstructionKey)
			}
			if (output.shouldEncodeElementDefault(desc, 10) || value.variantList != null) {
				output.encodeNullableSerializableElement(desc, 10, serializers[10]!!, value.variantList)
			}
			if (output.shouldEncodeElementDefault(desc, 11) || value.additionalData != null) {
				output.encodeNullableSerializableElement(desc, 11, StringSerializer, value.additionalData)
			}
			if (output.shouldEncodeElementDefault(desc, 12) || value.bookingResult != null) {
				output.encodeNullableSerializableElement(desc, 12, BookingResult.serializer(), value.bookingResult)
			}
			// This flag defaults to true, so it is written only when false. reloadTariffs below is
			// the reverse and is written only when true.
			if (output.shouldEncodeElementDefault(desc, 13) || !value.showTariffInfoBoxesInDetails) {
				output.encodeBooleanElement(desc, 13, value.showTariffInfoBoxesInDetails)
			}
			if (output.shouldEncodeElementDefault(desc, 14) || value.reloadTariffs) {
				output.encodeBooleanElement(desc, 14, value.reloadTariffs)
			}
			// Closes the structure opened by beginStructure above, which needs this matching call.
			output.endStructure(desc)
		}
		
		/**
		 * Collects elements into locals as the decoder reports their indices, then builds the
		 * object once, substituting the constructor defaults for anything absent.
		 */
		@Suppress("UNCHECKED_CAST")
		override fun deserialize(decoder: Decoder): TariffData {
			val desc = descriptor
			val input = decoder.beginStructure(desc)
			val serializers = TariffData.fieldSerializers
			input.decodeSequentially()
			var totalPrice: TotalPrice? = null
			var externalContent: ExtContent? = null
			var quickActionExternalContent: ExtContent? = null
			var connectionSummaryExternalContent: ExtContent? = null
			var overviewExternalContent: ExtContent? = null
			var stickyExternalContent: ExtContent? = null
			var tariffReconstructionKey: String? = null
			var variantList: List<TariffVariant>? = null
			var additionalData: String? = null
			var bookingResult: BookingResult? = null
			// This starts at false, not at its true default. The seen bit for index 13 decides
			// afterwards whether this value or true is used.
			var showTariffInfoBoxesInDetails = false
			var reloadTariffs = false
			var running = 1
			var messages: List<Message2>? = null
			var infoBoxGroups: Collection<InfoBoxGroup>? = null
			var fareSets: Collection<FareSet>? = null
			// Bit i is set once element i has been read (1 shl i); for example, index 13 sets 8192
			// (0x2000). Only that bit is checked when building the result.
			var seenMask = 0
			// Loops until decodeElementIndex returns -1, the end-of-structure marker. Each other
			// index from 0 to 14 decodes into its local and yields the updated mask, and any other
			// index throws UnknownFieldException.
			while (running != 0) {
				seenMask = when (val index = input.decodeElementIndex(desc)) {
					-1 -> {
						running = 0
						continue
					}
					
					0 -> {
						// The current local is handed to the decoder as the previous value for
						// this element. The cast restores the element type that the Any-typed
						// serializer table erases.
						messages = input.decodeSerializableElement<Any>(desc, 0, serializers[0]!!, messages) as List<Message2>
						seenMask or 1
					}
					
					1 -> {
						totalPrice = input.decodeNullableSerializableElement<Any>(desc, 1, TotalPrice.serializer(), totalPrice) as TotalPrice?
						seenMask or 2
					}
					
					2 -> {
						externalContent =
							input.decodeNullableSerializableElement<Any>(desc, 2, ExtContent.serializer(), externalContent) as ExtContent?
						seenMask or 4
					}
					
					3 -> {
						quickActionExternalContent = input.decodeNullableSerializableElement<Any>(
							desc,
							3,
							ExtContent.serializer(),
							quickActionExternalContent
						) as ExtContent?
						seenMask or 8
					}
					
					4 -> {
						connectionSummaryExternalContent = input.decodeNullableSerializableElement<Any>(
							desc,
							4,
							ExtContent.serializer(),
							connectionSummaryExternalContent
						) as ExtContent?
						seenMask or 16
					}
					
					5 -> {
						overviewExternalContent =
							input.decodeNullableSerializableElement<Any>(desc, 5, ExtContent.serializer(), overviewExternalContent) as ExtContent?
						seenMask or 32
					}
					
					6 -> {
						stickyExternalContent =
							input.decodeNullableSerializableElement<Any>(desc, 6, ExtContent.serializer(), stickyExternalContent) as ExtContent?
						seenMask or 64
					}
					
					7 -> {
						infoBoxGroups = input.decodeSerializableElement<Any>(desc, 7, serializers[7]!!, infoBoxGroups) as Collection<InfoBoxGroup>
						seenMask or 128
					}
					
					8 -> {
						fareSets = input.decodeSerializableElement<Any>(desc, 8, serializers[8]!!, fareSets) as Collection<FareSet>
						seenMask or 256
					}
					
					9 -> {
						tariffReconstructionKey =
							input.decodeNullableSerializableElement<Any>(desc, 9, StringSerializer, tariffReconstructionKey) as String?
						seenMask or 512
					}
					
					10 -> {
						variantList = input.decodeNullableSerializableElement<Any>(desc, 10, serializers[10]!!, variantList) as List<TariffVariant>?
						seenMask or 1024
					}
					
					11 -> {
						additionalData = input.decodeNullableSerializableElement<Any>(desc, 11, StringSerializer, additionalData) as String?
						seenMask or 2048
					}
					
					12 -> {
						bookingResult =
							input.decodeNullableSerializableElement<Any>(desc, 12, BookingResult.serializer(), bookingResult) as BookingResult?
						seenMask or 4096
					}
					
					13 -> {
						showTariffInfoBoxesInDetails = input.decodeBooleanElement(desc, 13)
						seenMask or 8192
					}
					
					14 -> {
						reloadTariffs = input.decodeBooleanElement(desc, 14)
						seenMask or 16384
					}
					
					else -> throw UnknownFieldException(index)
				}
			}
			input.endStructure(desc)
			// Absent collections become new empty ArrayLists, and the flag becomes true unless
			// index 13 was seen. For example, input {"reloadTariffs": true} leaves the mask at
			// 16384, so messages is empty, showTariffInfoBoxesInDetails is true and reloadTariffs
			// is true.
			return TariffData(
				if (messages == null) ArrayList() else messages,
				totalPrice,
				externalContent,
				quickActionExternalContent,
				connectionSummaryExternalContent,
				overviewExternalContent,
				stickyExternalContent,
				if (infoBoxGroups == null) ArrayList() else infoBoxGroups,
				if (fareSets == null) ArrayList() else fareSets,
				tariffReconstructionKey,
				variantList,
				additionalData,
				bookingResult,
				if ((seenMask and 0x2000) == 0) true else showTariffInfoBoxesInDetails,
				reloadTariffs
			)
		}
		
		/**
		 * TariffData has no type parameters, so no serializers are reported for them.
		 */
		override fun typeParametersSerializers(): Array<KSerializer<*>> {
			return EMPTY_SERIALIZER_ARRAY
		}
		
		/**
		 * Lists each element's serializer by descriptor index. Nullable properties get the
		 * .nullable wrapper, while indices 0, 7 and 8 reuse the table entries as they are, since
		 * those lists are non-null.
		 */
		@Suppress("UNCHECKED_CAST")
		override fun childSerializers(): Array<KSerializer<*>> {
			val serializers = TariffData.fieldSerializers
			val childSerializers = arrayOfNulls<KSerializer<*>>(15)
			childSerializers[0] = serializers[0]
			childSerializers[1] = TotalPrice.serializer().nullable
			val extContent = ExtContent.serializer()
			childSerializers[2] = extContent.nullable
			childSerializers[3] = extContent.nullable
			childSerializers[4] = extContent.nullable
			childSerializers[5] = extContent.nullable
			childSerializers[6] = extContent.nullable
			childSerializers[7] = serializers[7]
			childSerializers[8] = serializers[8]
			val stringSerializer = StringSerializer
			childSerializers[9] = stringSerializer.nullable
			childSerializers[10] = serializers[10]!!.nullable
			childSerializers[11] = stringSerializer.nullable
			childSerializers[12] = BookingResult.serializer().nullable
			val booleanSerializer = BooleanSerializer
			// Both boolean flags share one BooleanSerializer. All 15 slots are filled at this
			// point, which makes the cast from the nullable array hold.
			childSerializers[14] = booleanSerializer
			childSerializers[13] = booleanSerializer
			return childSerializers as Array<KSerializer<*>>
		}
	}
}
