/*
 * Maps a tariff fare set to and from a structured format through a hand-written serializer in
 * which all eleven elements are optional. deserialize gathers elements by index, fills absent
 * lists with empty ones and leaves absent scalars null, then calls the constructor. Because of
 * that constructor call, the init block's versionedNullable call on prc runs for decoded instances
 * too. serialize writes each element only when it differs from its default or the encoder asks for
 * defaults. The descriptor's addElement order fixes the indices that deserialize, serialize and
 * childSerializers share.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package talnolor

import kotlin.reflect.KProperty
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

/**
 * Constructor parameter order matches descriptor indices 0 to 10. prc alone is a var, and it is
 * the property passed by reference to versionedNullable.
 */
@Serializable(with = TariffFareSet.TariffFareSetSerializer::class)
class TariffFareSet(
    
    @SerialName("fareL")
    val fareList: List<TariffFare> = emptyList(),
    
    @SerialName("msgL")
    val messageList: List<Message3> = emptyList(),
    
    @SerialName("addData")
    val addData: String? = null,
    
    @SerialName("desc")
    val description: String? = null,
    
    @SerialName("fSecId")
    val fromSecId: String? = null,
    
    @SerialName("fStopRefX")
    val fromStopRef: Int? = null,
    
    @SerialName("icoX")
    val icon: Int? = null,
    
    @SerialName("name")
    val name: String? = null,
    
    @SerialName("prc")
    var prc: Int? = null,
    
    @SerialName("tSecId")
    val toSecId: String? = null,
    
    @SerialName("tStopRefX")
    val toStopRef: Int? = null,
) {
    
    /**
     * The set's price is kept only under the interface versions that send it, also for every
     * instance built by deserialize.
     */
    init {
        versionedNullable(this::prc, "DB.R20.12.a", "DB.R20.12.b", "DB.R21.06.a", "DB.R21.12.a", "DB.R22.04.a", "DB.R22.08.a")
    }
    
    @OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
    public object TariffFareSetSerializer : GeneratedSerializer<TariffFareSet> {
        /**
         * Eleven elements, each flagged optional by the true argument, so the format accepts input
         * with any of them missing.
         */
        override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("de.talnolor.hci.model.HCITariffFareSet", TariffFareSetSerializer, 11).apply {
            addElement("fareL", true)
            addElement("msgL", true)
            addElement("addData", true)
            addElement("desc", true)
            addElement("fSecId", true)
            addElement("fStopRefX", true)
            addElement("icoX", true)
            addElement("name", true)
            addElement("prc", true)
            addElement("tSecId", true)
            addElement("tStopRefX", true)
        }
        
        /**
         * Serializers in index order. The two list elements are non-nullable and the rest are
         * nullable, matching the property types.
         */
        public override fun childSerializers(): Array<KSerializer<*>> {
            return arrayOf(
                ListSerializer(TariffFare.serializer()),
                ListSerializer(Message3.serializer()),
                String.serializer().nullable,
                String.serializer().nullable,
                String.serializer().nullable,
                Int.serializer().nullable,
                Int.serializer().nullable,
                String.serializer().nullable,
                Int.serializer().nullable,
                String.serializer().nullable,
                Int.serializer().nullable,
            )
        }
        
        /**
         * This serializer keeps no record of which elements were seen, since none of them is
         * required.
         */
        public override fun deserialize(decoder: Decoder): TariffFareSet {
            val descriptor = descriptor
            val structure = decoder.beginStructure(descriptor)
            structure.decodeSequentially()
            // Lists start as null rather than empty, so the previous value passed to the first
            // decode is null. The constructor call below replaces a still-null list with
            // emptyList().
            var fareList: List<TariffFare>? = null
            var messageList: List<Message3>? = null
            var addData: String? = null
            var description: String? = null
            var fromSecId: String? = null
            var fromStopRef: Int? = null
            var icon: Int? = null
            var name: String? = null
            var prc: Int? = null
            var toSecId: String? = null
            var toStopRef: Int? = null
            var done = false
            
            while (!done) {
                // Indices arrive in input order, not necessarily 0 to 10. Any index above 10
                // throws UnknownFieldException.
                when (val index = structure.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> done = true
                    
                    // The current list is passed as the previous value, so a repeated key gives
                    // the serializer the earlier result.
                    0 -> fareList = structure.decodeSerializableElement(descriptor, 0, ListSerializer(TariffFare.serializer()), fareList)
                    
                    1 -> messageList = structure.decodeSerializableElement(descriptor, 1, ListSerializer(Message3.serializer()), messageList)
                    
                    // Scalar elements use the nullable decode, so an explicit null in the input
                    // leaves the property null, just as an absent key does.
                    2 -> addData = structure.decodeNullableSerializableElement(descriptor, 2, String.serializer(), addData)
                    
                    3 -> description = structure.decodeNullableSerializableElement(descriptor, 3, String.serializer(), description)
                    
                    4 -> fromSecId = structure.decodeNullableSerializableElement(descriptor, 4, String.serializer(), fromSecId)
                    
                    5 -> fromStopRef = structure.decodeNullableSerializableElement(descriptor, 5, Int.serializer(), fromStopRef)
                    
                    6 -> icon = structure.decodeNullableSerializableElement(descriptor, 6, Int.serializer(), icon)
                    
                    7 -> name = structure.decodeNullableSerializableElement(descriptor, 7, String.serializer(), name)
                    
                    // prc is decoded like any other element. The init block's versionedNullable
                    // call runs only later, when the constructor below is invoked.
                    8 -> prc = structure.decodeNullableSerializableElement(descriptor, 8, Int.serializer(), prc)
                    
                    9 -> toSecId = structure.decodeNullableSerializableElement(descriptor, 9, String.serializer(), toSecId)
                    
                    10 -> toStopRef = structure.decodeNullableSerializableElement(descriptor, 10, Int.serializer(), toStopRef)
                    
                    else -> throw UnknownFieldException(index)
                }
            }
            
            structure.endStructure(descriptor)
            // Arguments are positional and must stay in constructor order. For input with only
            // name set, this yields two empty lists, name, and eight nulls.
            return TariffFareSet(fareList ?: emptyList(), messageList ?: emptyList(), addData, description, fromSecId, fromStopRef, icon, name, prc, toSecId, toStopRef)
        }
        
        /**
         * Reads each property once into a local, then applies the same rule to every element:
         * write it when the format requests defaults or when the value differs from its default.
         */
        public override fun serialize(encoder: Encoder, value: TariffFareSet) {
            val descriptor = descriptor
            val structure = encoder.beginStructure(descriptor)
            val fareList = value.fareList
            // List equality compares contents, so any empty list, not just the shared empty
            // instance, counts as the default and is omitted.
            if (structure.shouldEncodeElementDefault(descriptor, 0) || fareList != emptyList<TariffFare>()) {
                structure.encodeSerializableElement(descriptor, 0, ListSerializer(TariffFare.serializer()), fareList)
            }
            val messageList = value.messageList
            if (structure.shouldEncodeElementDefault(descriptor, 1) || messageList != emptyList<Message3>()) {
                structure.encodeSerializableElement(descriptor, 1, ListSerializer(Message3.serializer()), messageList)
            }
            val addData = value.addData
            if (structure.shouldEncodeElementDefault(descriptor, 2) || addData != null) {
                structure.encodeNullableSerializableElement(descriptor, 2, String.serializer(), addData)
            }
            val description = value.description
            if (structure.shouldEncodeElementDefault(descriptor, 3) || description != null) {
                structure.encodeNullableSerializableElement(descriptor, 3, String.serializer(), description)
            }
            val fromSecId = value.fromSecId
            if (structure.shouldEncodeElementDefault(descriptor, 4) || fromSecId != null) {
                structure.encodeNullableSerializableElement(descriptor, 4, String.serializer(), fromSecId)
            }
            val fromStopRef = value.fromStopRef
            if (structure.shouldEncodeElementDefault(descriptor, 5) || fromStopRef != null) {
                structure.encodeNullableSerializableElement(descriptor, 5, Int.serializer(), fromStopRef)
            }
            val icon = value.icon
            if (structure.shouldEncodeElementDefault(descriptor, 6) || icon != null) {
                structure.encodeNullableSerializableElement(descriptor, 6, Int.serializer(), icon)
            }
            val name = value.name
            if (structure.shouldEncodeElementDefault(descriptor, 7) || name != null) {
                structure.encodeNullableSerializableElement(descriptor, 7, String.serializer(), name)
            }
            val prc = value.prc
            // prc is read after construction, so the value written is whatever the init block left
            // in the property.
            if (structure.shouldEncodeElementDefault(descriptor, 8) || prc != null) {
                structure.encodeNullableSerializableElement(descriptor, 8, Int.serializer(), prc)
            }
            val toSecId = value.toSecId
            if (structure.shouldEncodeElementDefault(descriptor, 9) || toSecId != null) {
                structure.encodeNullableSerializableElement(descriptor, 9, String.serializer(), toSecId)
            }
            val toStopRef = value.toStopRef
            if (structure.shouldEncodeElementDefault(descriptor, 10) || toStopRef != null) {
                structure.encodeNullableSerializableElement(descriptor, 10, Int.serializer(), toStopRef)
            }
            // Must follow all element writes; it closes the structure opened by beginStructure.
            structure.endStructure(descriptor)
        }
        
        /**
         * There are no type parameters, so spreading an empty array yields an empty array.
         */
        override fun typeParametersSerializers(): Array<KSerializer<*>> {
            return arrayOf(*emptyArray<KSerializer<*>>())
        }
    }
    
    
    companion object {
        /**
         * Holds the prc property reference in an array of KProperty; it is the same property the
         * init block hands to versionedNullable.
         */
        val prcProperties = arrayOf<KProperty<*>>(TariffFareSet::prc)
    }
}
