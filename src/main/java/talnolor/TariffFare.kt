/*
 * Holds the metadata of one fare and converts it to and from any kotlinx.serialization format
 * through a hand-written serializer. Decoding walks the element indices the decoder reports and
 * collects values into locals that start at the constructor defaults. It then builds the object
 * through the primary constructor, so the init block runs for decoded objects just as for ones
 * built in code. Encoding writes the 32 properties in declaration order and skips any that still
 * hold its default, unless the encoder asks for defaults. The constructor parameters, descriptor
 * elements, childSerializers array and the index branches in both directions share one index order
 * and must change together.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package talnolor

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

/** Meta-Daten zu einem Preis */
@Serializable(with = TariffFare.Serializer::class)
class TariffFare(

    val cFltrDataL: List<FilterData> = emptyList(),

    val extCont: ExtCont? = null,

    val filterProps: FilterProps? = null,

    val infoExt: ExtCont? = null,

    val msgL: List<Message3> = emptyList(),

    val price: Price? = null,

    val ticketL: List<Ticket> = emptyList(),

    val addData: String? = null,

    val addHint: String? = null,

    val bookStatus: String? = null,

    val circa: Boolean = false,

    val desc: String? = null,

    val descOverv: String? = null,

    val dtl: String? = null,

    val fSecId: String? = null,

    val fStopRefX: Int? = null,

    var fahrrad: Boolean? = null,

    var hasCity: Boolean = false,

    val icoX: Int? = null,

    val isBookable: Boolean = false,

    val isFromPrice: Boolean = false,

    val isPartPrice: Boolean = false,

    var isUpsell: Boolean = false,

    val name: String? = null,

    var retDesc: String? = null,

    var retDescOverv: String? = null,

    var retPrice: Int? = null,

    var retPriceIsCompletePrice: Boolean = false,

    val tSecId: String? = null,

    val tStopRefX: Int? = null,

    var targetCtx: String? = null,

    val verbundName: String? = null

) {

  /**
   * Runs after every constructor parameter is assigned, so it also sees objects built by
   * deserialize. Each property handed to the versioned helpers here is declared var, while every
   * property not named here is val.
   */
  init {
    // Versionsabhängige Behandlung einzelner Felder
    versionedNullable(this::fahrrad, "DB.R22.04.a", "DB.R22.08.a")
    // The first argument, false, equals the constructor default of hasCity. The same false and the
    // same 27 labels go with isUpsell below, and targetCtx gets the same 27 labels, so editing one
    // of these three lists leaves it different from the others.
    versionedDefault(false, this::hasCity, "DB.R15.04.a", "DB.R15.06.a", "DB.R15.12.a", "DB.R15.12.b",
        "DB.R16.06.a", "DB.R16.08.a", "DB.R16.10.a", "DB.R16.12.a", "DB.R17.08.a", "DB.R17.10.a",
        "DB.R18.04.a", "DB.R18.04.b", "DB.R18.06.a", "DB.R18.06.b", "DB.R19.04.a", "DB.R19.06.a",
        "DB.R19.12.a", "DB.R20.08.a", "DB.R20.08.b", "DB.R20.10.a", "DB.R20.10.b", "DB.R20.12.a",
        "DB.R20.12.b", "DB.R21.06.a", "DB.R21.12.a", "DB.R22.04.a", "DB.R22.08.a")
    versionedDefault(false, this::isUpsell, "DB.R15.04.a", "DB.R15.06.a", "DB.R15.12.a", "DB.R15.12.b",
        "DB.R16.06.a", "DB.R16.08.a", "DB.R16.10.a", "DB.R16.12.a", "DB.R17.08.a", "DB.R17.10.a",
        "DB.R18.04.a", "DB.R18.04.b", "DB.R18.06.a", "DB.R18.06.b", "DB.R19.04.a", "DB.R19.06.a",
        "DB.R19.12.a", "DB.R20.08.a", "DB.R20.08.b", "DB.R20.10.a", "DB.R20.10.b", "DB.R20.12.a",
        "DB.R20.12.b", "DB.R21.06.a", "DB.R21.12.a", "DB.R22.04.a", "DB.R22.08.a")
    // retDesc and retDescOverv share one list of five labels, all of which also appear at the end
    // of the longer lists.
    versionedNullable(this::retDesc, "DB.R20.12.b", "DB.R21.06.a", "DB.R21.12.a", "DB.R22.04.a",
        "DB.R22.08.a")
    versionedNullable(this::retDescOverv, "DB.R20.12.b", "DB.R21.06.a", "DB.R21.12.a", "DB.R22.04.a",
        "DB.R22.08.a")
    // retPrice and the Boolean below share one list of eight labels, three more than the retDesc
    // pair. The Boolean again passes false, its constructor default.
    versionedNullable(this::retPrice, "DB.R20.10.a", "DB.R20.10.b", "DB.R20.12.a", "DB.R20.12.b",
        "DB.R21.06.a", "DB.R21.12.a", "DB.R22.04.a", "DB.R22.08.a")
    versionedDefault(false, this::retPriceIsCompletePrice, "DB.R20.10.a", "DB.R20.10.b", "DB.R20.12.a",
        "DB.R20.12.b", "DB.R21.06.a", "DB.R21.12.a", "DB.R22.04.a", "DB.R22.08.a")
    // targetCtx is nullable like fahrrad and the retDesc pair, so it goes through
    // versionedNullable rather than versionedDefault.
    versionedNullable(this::targetCtx, "DB.R15.04.a", "DB.R15.06.a", "DB.R15.12.a", "DB.R15.12.b",
        "DB.R16.06.a", "DB.R16.08.a", "DB.R16.10.a", "DB.R16.12.a", "DB.R17.08.a", "DB.R17.10.a",
        "DB.R18.04.a", "DB.R18.04.b", "DB.R18.06.a", "DB.R18.06.b", "DB.R19.04.a", "DB.R19.06.a",
        "DB.R19.12.a", "DB.R20.08.a", "DB.R20.08.b", "DB.R20.10.a", "DB.R20.10.b", "DB.R20.12.a",
        "DB.R20.12.b", "DB.R21.06.a", "DB.R21.12.a", "DB.R22.04.a", "DB.R22.08.a")
  }

  @OptIn(InternalSerializationApi::class)
  object Serializer : GeneratedSerializer<TariffFare> {

    /**
     * The serial name differs from the Kotlin class name and package; formats that record type
     * names write this string. The count 32 must equal the number of addElement calls below.
     */
    override val descriptor: kotlinx.serialization.descriptors.SerialDescriptor =
        PluginGeneratedSerialDescriptor("de.talnolor.hci.model.HCITariffFare", this, 32).apply {
          // Every element is registered as optional (true), so a decoder requires no key, and
          // absent keys leave the locals in deserialize at their defaults. The position of each
          // call is the element index: cFltrDataL is 0 and verbundName is 31.
          addElement("cFltrDataL", true)
          addElement("extCont", true)
          addElement("filterProps", true)
          addElement("infoExt", true)
          addElement("msgL", true)
          addElement("price", true)
          addElement("ticketL", true)
          addElement("addData", true)
          addElement("addHint", true)
          addElement("bookStatus", true)
          // circa at index 10 is the first non-null Boolean; both deserialize and serialize branch
          // on this index.
          addElement("circa", true)
          addElement("desc", true)
          addElement("descOverv", true)
          addElement("dtl", true)
          addElement("fSecId", true)
          addElement("fStopRefX", true)
          // fahrrad at 16 is the only nullable Boolean, so it is handled through a nullable
          // serializer rather than decodeBooleanElement and encodeBooleanElement.
          addElement("fahrrad", true)
          addElement("hasCity", true)
          addElement("icoX", true)
          addElement("isBookable", true)
          addElement("isFromPrice", true)
          addElement("isPartPrice", true)
          addElement("isUpsell", true)
          addElement("name", true)
          addElement("retDesc", true)
          addElement("retDescOverv", true)
          addElement("retPrice", true)
          addElement("retPriceIsCompletePrice", true)
          addElement("tSecId", true)
          addElement("tStopRefX", true)
          addElement("targetCtx", true)
          // verbundName closes the list at index 31. A property added after it would get index 32
          // and needs the count above raised to 33.
          addElement("verbundName", true)
        }

    /**
     * Returns one serializer per descriptor element, in element order. deserialize looks up
     * childSerializers()[i] for most elements, so each array position must equal its element
     * index, or the decoded value is read with the wrong serializer and cast to the wrong type.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
      // t0, t1 and t2 are the String, Int and Boolean serializers, reused at many positions.
      // .nullable wraps them for optional properties, while non-null Booleans such as circa at
      // position 10 use t2 bare.
      val t0 = String.serializer()
      val t1 = Int.serializer()
      val t2 = Boolean.serializer()
      return arrayOf(
          ListSerializer(FilterData.serializer()),
          ExtCont.serializer().nullable,
          FilterProps.serializer().nullable,
          ExtCont.serializer().nullable,
          ListSerializer(Message3.serializer()),
          Price.serializer().nullable,
          ListSerializer(Ticket.serializer()),
          t0.nullable,
          t0.nullable,
          t0.nullable,
          t2,
          t0.nullable,
          t0.nullable,
          t0.nullable,
          t0.nullable,
          t1.nullable,
          t2.nullable,
          t2,
          t1.nullable,
          t2,
          t2,
          t2,
          t2,
          t0.nullable,
          t0.nullable,
          t0.nullable,
          t1.nullable,
          t2,
          t0.nullable,
          t1.nullable,
          t0.nullable,
          t0.nullable)
    }

    /**
     * Reads elements in whatever order the decoder reports them. Any element may be missing, since
     * every element is optional.
     */
    override fun deserialize(decoder: Decoder): TariffFare {
      val d = decoder.beginStructure(descriptor)
      d.decodeSequentially()

      // These locals mirror the constructor defaults, except for the three lists, which start as
      // null and become empty lists only at construction. For example, input without a ticketL key
      // leaves ticketL null here, and the object gets emptyList().
      var cFltrDataL: List<FilterData>? = null
      var extCont: ExtCont? = null
      var filterProps: FilterProps? = null
      var infoExt: ExtCont? = null
      var msgL: List<Message3>? = null
      var price: Price? = null
      var ticketL: List<Ticket>? = null
      var addData: String? = null
      var addHint: String? = null
      var bookStatus: String? = null
      var circa = false
      var desc: String? = null
      var descOverv: String? = null
      var dtl: String? = null
      var fSecId: String? = null
      var fStopRefX: Int? = null
      var fahrrad: Boolean? = null
      var hasCity = false
      var icoX: Int? = null
      var isBookable = false
      var isFromPrice = false
      var isPartPrice = false
      var isUpsell = false
      var name: String? = null
      var retDesc: String? = null
      var retDescOverv: String? = null
      var retPrice: Int? = null
      var retPriceIsCompletePrice = false
      var tSecId: String? = null
      var tStopRefX: Int? = null
      var targetCtx: String? = null
      var verbundName: String? = null
      // The loop ends only when decodeElementIndex returns -1, the library's end-of-structure
      // marker. A key that appears twice runs its branch twice; for the Boolean branches the later
      // value simply replaces the earlier one.
      loop@
      while (true) {
        when (val i: Int = d.decodeElementIndex(descriptor)) {
          -1 -> break@loop
          // The list and object elements pass the current local as the previous value. Element 0
          // takes its serializer from childSerializers()[0], which must therefore be the
          // FilterData list serializer.
          0 -> cFltrDataL = d.decodeSerializableElement(descriptor, i, childSerializers()[i],
              cFltrDataL) as List<FilterData>?
          1 -> extCont = d.decodeNullableSerializableElement(descriptor, i,
              ExtCont.serializer(), extCont) as ExtCont?
          2 -> filterProps = d.decodeNullableSerializableElement(descriptor, i,
              FilterProps.serializer(), filterProps) as FilterProps?
          3 -> infoExt = d.decodeNullableSerializableElement(descriptor, i,
              ExtCont.serializer(), infoExt) as ExtCont?
          4 -> msgL = d.decodeSerializableElement(descriptor, i, childSerializers()[i],
              msgL) as List<Message3>?
          5 -> price = d.decodeNullableSerializableElement(descriptor, i,
              Price.serializer(), price) as Price?
          6 -> ticketL = d.decodeSerializableElement(descriptor, i, childSerializers()[i],
              ticketL) as List<Ticket>?
          7 -> addData = d.decodeNullableSerializableElement(descriptor, i,
              childSerializers()[i], addData) as String?
          8 -> addHint = d.decodeNullableSerializableElement(descriptor, i,
              childSerializers()[i], addHint) as String?
          9 -> bookStatus = d.decodeNullableSerializableElement(descriptor, i,
              childSerializers()[i], bookStatus) as String?
          10 -> circa = d.decodeBooleanElement(descriptor, i)
          // String and Int elements decode through the nullable serializer at the same array
          // position, so an explicit null in the input yields null, the same result as an absent
          // key.
          11 -> desc = d.decodeNullableSerializableElement(descriptor, i,
              childSerializers()[i], desc) as String?
          12 -> descOverv = d.decodeNullableSerializableElement(descriptor, i,
              childSerializers()[i], descOverv) as String?
          13 -> dtl = d.decodeNullableSerializableElement(descriptor, i,
              childSerializers()[i], dtl) as String?
          14 -> fSecId = d.decodeNullableSerializableElement(descriptor, i,
              childSerializers()[i], fSecId) as String?
          15 -> fStopRefX = d.decodeNullableSerializableElement(descriptor, i,
              childSerializers()[i], fStopRefX) as Int?
          16 -> fahrrad = d.decodeNullableSerializableElement(descriptor, i,
              childSerializers()[i], fahrrad) as Boolean?
          17 -> hasCity = d.decodeBooleanElement(descriptor, i)
          // icoX at 18 uses t1.nullable from the array, matching its Int? type.
          18 -> icoX =
              d.decodeNullableSerializableElement(descriptor, i, childSerializers()[i], icoX) as Int?
          19 -> isBookable = d.decodeBooleanElement(descriptor, i)
          // Non-null Booleans use decodeBooleanElement directly, with no previous value, and a
          // missing key keeps the local at false.
          20 -> isFromPrice = d.decodeBooleanElement(descriptor, i)
          21 -> isPartPrice = d.decodeBooleanElement(descriptor, i)
          22 -> isUpsell = d.decodeBooleanElement(descriptor, i)
          23 -> name = d.decodeNullableSerializableElement(descriptor, i,
              childSerializers()[i], name) as String?
          24 -> retDesc = d.decodeNullableSerializableElement(descriptor, i,
              childSerializers()[i], retDesc) as String?
          25 -> retDescOverv = d.decodeNullableSerializableElement(descriptor, i,
              childSerializers()[i], retDescOverv) as String?
          26 -> retPrice = d.decodeNullableSerializableElement(descriptor, i,
              childSerializers()[i], retPrice) as Int?
          27 -> retPriceIsCompletePrice = d.decodeBooleanElement(descriptor, i)
          // tSecId and tStopRefX at 28 and 29 have the same types as fSecId and fStopRefX at 14
          // and 15, and decode the same way.
          28 -> tSecId = d.decodeNullableSerializableElement(descriptor, i,
              childSerializers()[i], tSecId) as String?
          29 -> tStopRefX = d.decodeNullableSerializableElement(descriptor, i,
              childSerializers()[i], tStopRefX) as Int?
          30 -> targetCtx = d.decodeNullableSerializableElement(descriptor, i,
              childSerializers()[i], targetCtx) as String?
          31 -> verbundName = d.decodeNullableSerializableElement(descriptor, i,
              childSerializers()[i], verbundName) as String?
          else -> throw UnknownFieldException(i)
        }
      }
      // Closes the structure on the decoder before the object is built. Any index outside 0..31
      // has already thrown UnknownFieldException from the else branch.
      d.endStructure(descriptor)
      // Arguments are passed by position in constructor order. A swap between two String?
      // parameters such as desc and descOverv would still compile yet store values under the wrong
      // properties. The init block then runs on the decoded values.
      return TariffFare(cFltrDataL ?: emptyList(), extCont, filterProps, infoExt, msgL ?: emptyList(),
          price, ticketL ?: emptyList(), addData, addHint, bookStatus, circa, desc, descOverv, dtl,
          fSecId, fStopRefX, fahrrad, hasCity, icoX, isBookable, isFromPrice, isPartPrice,
          isUpsell, name, retDesc, retDescOverv, retPrice, retPriceIsCompletePrice, tSecId, tStopRefX,
          targetCtx, verbundName)
    }

    /**
     * Writes each property under its descriptor index in ascending order. A value equal to its
     * default is skipped unless shouldEncodeElementDefault returns true for that index, as with a
     * Json instance configured to encode defaults.
     */
    override fun serialize(encoder: Encoder, value: TariffFare) {
      val e = encoder.beginStructure(descriptor)
      // listOf<Nothing>() is empty, and List equality compares contents, so any empty list counts
      // as the default whatever its implementation. For example, cFltrDataL = emptyList() writes
      // nothing under default settings, while a one-item list is always written.
      if (e.shouldEncodeElementDefault(descriptor, 0) || value.cFltrDataL != listOf<Nothing>()) {
        e.encodeSerializableElement(descriptor, 0, ListSerializer(FilterData.serializer()), value.cFltrDataL)
      }
      // Nullable objects are written only when non-null, unless defaults are forced; in that case
      // null itself goes out through the nullable path.
      if (e.shouldEncodeElementDefault(descriptor, 1) || value.extCont != null) {
        e.encodeNullableSerializableElement(descriptor, 1, ExtCont.serializer(), value.extCont)
      }
      if (e.shouldEncodeElementDefault(descriptor, 2) || value.filterProps != null) {
        e.encodeNullableSerializableElement(descriptor, 2, FilterProps.serializer(), value.filterProps)
      }
      if (e.shouldEncodeElementDefault(descriptor, 3) || value.infoExt != null) {
        e.encodeNullableSerializableElement(descriptor, 3, ExtCont.serializer(), value.infoExt)
      }
      if (e.shouldEncodeElementDefault(descriptor, 4) || value.msgL != listOf<Nothing>()) {
        e.encodeSerializableElement(descriptor, 4, ListSerializer(Message3.serializer()), value.msgL)
      }
      if (e.shouldEncodeElementDefault(descriptor, 5) || value.price != null) {
        e.encodeNullableSerializableElement(descriptor, 5, Price.serializer(), value.price)
      }
      if (e.shouldEncodeElementDefault(descriptor, 6) || value.ticketL != listOf<Nothing>()) {
        e.encodeSerializableElement(descriptor, 6, ListSerializer(Ticket.serializer()), value.ticketL)
      }
      if (e.shouldEncodeElementDefault(descriptor, 7) || value.addData != null) {
        e.encodeNullableSerializableElement(descriptor, 7,
            String.serializer(), value.addData)
      }
      if (e.shouldEncodeElementDefault(descriptor, 8) || value.addHint != null) {
        e.encodeNullableSerializableElement(descriptor, 8,
            String.serializer(), value.addHint)
      }
      if (e.shouldEncodeElementDefault(descriptor, 9) || value.bookStatus != null) {
        e.encodeNullableSerializableElement(descriptor, 9,
            String.serializer(), value.bookStatus)
      }
      // For non-null Booleans the default is false, so the check is just the value. circa = true
      // is written and circa = false is left out; a decoder then restores false from its local
      // default, so the round trip gives an equal value.
      if (e.shouldEncodeElementDefault(descriptor, 10) || value.circa) {
        e.encodeBooleanElement(descriptor, 10, value.circa)
      }
      if (e.shouldEncodeElementDefault(descriptor, 11) || value.desc != null) {
        e.encodeNullableSerializableElement(descriptor, 11,
            String.serializer(), value.desc)
      }
      if (e.shouldEncodeElementDefault(descriptor, 12) || value.descOverv != null) {
        e.encodeNullableSerializableElement(descriptor, 12,
            String.serializer(), value.descOverv)
      }
      if (e.shouldEncodeElementDefault(descriptor, 13) || value.dtl != null) {
        e.encodeNullableSerializableElement(descriptor, 13,
            String.serializer(), value.dtl)
      }
      if (e.shouldEncodeElementDefault(descriptor, 14) || value.fSecId != null) {
        e.encodeNullableSerializableElement(descriptor, 14,
            String.serializer(), value.fSecId)
      }
      if (e.shouldEncodeElementDefault(descriptor, 15) || value.fStopRefX != null) {
        e.encodeNullableSerializableElement(descriptor, 15,
            Int.serializer(), value.fStopRefX)
      }
      // fahrrad is a nullable Boolean and is compared against null rather than false, so fahrrad =
      // false is still written and reads back as false, not null.
      if (e.shouldEncodeElementDefault(descriptor, 16) || value.fahrrad != null) {
        e.encodeNullableSerializableElement(descriptor, 16,
            Boolean.serializer(), value.fahrrad)
      }
      // hasCity is written only when true under default settings, matching the false default used
      // both in the constructor and in the init block.
      if (e.shouldEncodeElementDefault(descriptor, 17) || value.hasCity) {
        e.encodeBooleanElement(descriptor, 17, value.hasCity)
      }
      if (e.shouldEncodeElementDefault(descriptor, 18) || value.icoX != null) {
        e.encodeNullableSerializableElement(descriptor, 18,
            Int.serializer(), value.icoX)
      }
      if (e.shouldEncodeElementDefault(descriptor, 19) || value.isBookable) {
        e.encodeBooleanElement(descriptor, 19, value.isBookable)
      }
      if (e.shouldEncodeElementDefault(descriptor, 20) || value.isFromPrice) {
        e.encodeBooleanElement(descriptor, 20, value.isFromPrice)
      }
      if (e.shouldEncodeElementDefault(descriptor, 21) || value.isPartPrice) {
        e.encodeBooleanElement(descriptor, 21, value.isPartPrice)
      }
      if (e.shouldEncodeElementDefault(descriptor, 22) || value.isUpsell) {
        e.encodeBooleanElement(descriptor, 22, value.isUpsell)
      }
      if (e.shouldEncodeElementDefault(descriptor, 23) || value.name != null) {
        e.encodeNullableSerializableElement(descriptor, 23,
            String.serializer(), value.name)
      }
      if (e.shouldEncodeElementDefault(descriptor, 24) || value.retDesc != null) {
        e.encodeNullableSerializableElement(descriptor, 24,
            String.serializer(), value.retDesc)
      }
      if (e.shouldEncodeElementDefault(descriptor, 25) || value.retDescOverv != null) {
        e.encodeNullableSerializableElement(descriptor, 25,
            String.serializer(), value.retDescOverv)
      }
      if (e.shouldEncodeElementDefault(descriptor, 26) || value.retPrice != null) {
        e.encodeNullableSerializableElement(descriptor, 26,
            Int.serializer(), value.retPrice)
      }
      // retPriceIsCompletePrice follows the same rule: skipped when false unless defaults are
      // forced.
      if (e.shouldEncodeElementDefault(descriptor, 27) || value.retPriceIsCompletePrice) {
        e.encodeBooleanElement(descriptor, 27, value.retPriceIsCompletePrice)
      }
      if (e.shouldEncodeElementDefault(descriptor, 28) || value.tSecId != null) {
        e.encodeNullableSerializableElement(descriptor, 28,
            String.serializer(), value.tSecId)
      }
      if (e.shouldEncodeElementDefault(descriptor, 29) || value.tStopRefX != null) {
        e.encodeNullableSerializableElement(descriptor, 29,
            Int.serializer(), value.tStopRefX)
      }
      // targetCtx is written whenever it is non-null after construction, so the output reflects
      // whatever value the property holds once the init block has run.
      if (e.shouldEncodeElementDefault(descriptor, 30) || value.targetCtx != null) {
        e.encodeNullableSerializableElement(descriptor, 30,
            String.serializer(), value.targetCtx)
      }
      if (e.shouldEncodeElementDefault(descriptor, 31) || value.verbundName != null) {
        e.encodeNullableSerializableElement(descriptor, 31,
            String.serializer(), value.verbundName)
      }
      // Ends the structure after index 31. Skipped defaults produce no output at all, so the size
      // of the encoded result grows with the number of properties that differ from their defaults.
      e.endStructure(descriptor)
    }

    /**
     * TariffFare has no type parameters, so there are no argument serializers to report.
     */
    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
  }
}
