/*
 * Decodes a ConSection from JSON and converts entries in an older layout, marked by a "class" key,
 * into a JourneyConSection or a DefaultConSection; any other element goes to the regular
 * ConSection serializer. For the older layout, the raw object is read once into
 * ConSectionSurrogate. From that same object it then takes a StopSequence, derives the overview
 * and detail styles, and picks the subtype. Encoding delegates to ConSection.serializer(), so a
 * value that is written again is stored in the current layout.
 */
package de.talnolor.data

import de.talnolor.utils.StyleUtils
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.decodeFromJsonElement

object MigratingConSectionSerializer : KSerializer<ConSection> {
    /**
     * Reuses SectionSerializer's descriptor instead of declaring one for the migration path.
     */
    override val descriptor: SerialDescriptor = SectionSerializer.descriptor

    override fun deserialize(decoder: Decoder): ConSection {
        // Fails with IllegalArgumentException for non-JSON formats, because the migration has to
        // inspect raw JSON elements.
        require(decoder is JsonDecoder)
        // Reading the element once lets the code check its keys and decode it several times with
        // different target types.
        val mainJsonElement = decoder.decodeJsonElement()
        // Only an object with a "class" key takes the migration path; arrays, primitives and
        // objects without that key reach the last branch.
        return if (mainJsonElement is JsonObject && "class" in mainJsonElement) {
            // section
            val section = decoder.json.decodeFromJsonElement<ConSectionSurrogate>(mainJsonElement)

            // waypoints
            val stopSequence = if ("stops" in mainJsonElement) {
                // The StopSequence is decoded from the whole section object, not from a nested
                // element.
                decoder.json.decodeFromJsonElement<StopSequence>(mainJsonElement)
            } else {
                // Example: an old entry with only depSt and arrSt yields a two-stop sequence of
                // departure then arrival.
                StopSequence(
                    stops = listOf(
                        section.departureStop,
                        section.arrivalStop,
                    )
                )
            }

            // backwards compatible style definitions
            val section3Style = section.style?.let { style ->
                StyledLine.ofIcon(
                    style,
                    StyleUtils.getIvLineStyle(section.gisType)
                )
            } ?: StyledLine()
            // A style stored per view wins over the one derived from the older single "style";
            // with neither, an empty StyledLine is used.
            val overviewStyle = section.overviewStyle ?: section3Style
            val detailStyle = section.detailStyle ?: section3Style

            // matching section type with backwards compatibility
            val journey = section.journey
            // The subtype depends only on whether a journey was decoded, not on gisType. A section
            // with gisType JOURNEY but no journey becomes a DefaultConSection. The derived styles
            // are used only on the DefaultConSection path.
            if (journey != null) {
                // journey
                JourneyConSection(
                    journey = journey,
                    type = section.gisType,
                    stops = stopSequence,

                    duration = section.duration,
                    distance = section.distance,
                    changeRating = section.changeRating,
                    changeDuration = section.changeDuration,
                    messages = section.messages,
                    gisData = section.gisData,
                    changeText = section.changeText,
                    secId = section.sectionId,
                    isHidden = section.hidden
                )
            } else {
                // generic section
                DefaultConSection(
                    name = section.name,
                    conSectionType = section.gisType,
                    style = section.style ?: StyledProductIcon(),
                    overviewStyle = overviewStyle,
                    detailStyle = detailStyle,
                    stopSequence = stopSequence,

                    duration = section.duration,
                    distance = section.distance,
                    changeRating = section.changeRating,
                    changeDuration = section.changeDuration,
                    messages = section.messages,
                    gisData = section.gisData,
                    changeText = section.changeText,
                    sectionId = section.sectionId,
                    hidden = section.hidden
                )
            }
        } else {
            // Non-migrated data is decoded by the ConSection serializer from the already-read
            // element.
            decoder.json.decodeFromJsonElement<ConSection>(mainJsonElement)
        }
    }

    override fun serialize(encoder: Encoder, value: ConSection) {
        // Writes the current ConSection form; the surrogate layout is never produced.
        encoder.encodeSerializableValue(ConSection.serializer(), value)
    }


    /**
     * Field names follow the older keys. Absent keys fall back to defaults such as -1 for dist and
     * dur, 0 for chgDur and NO_INFO for chgRating. depSt and arrSt have no default, so an old
     * entry lacking either fails to decode.
     */
    @Serializable
    internal class ConSectionSurrogate(
        @SerialName("msg")
        @Serializable(with = MessageListSerializer::class)
        val messages: List<Message2> = emptyList(),

        val name: String? = null,

        @SerialName("depSt")
        val departureStop: RealtimeInfo,

        @SerialName("arrSt")
        val arrivalStop: RealtimeInfo,

        @SerialName("dist")
        val distance: Int = -1,

        @SerialName("dur")
        val duration: Int = -1,

        @SerialName("chgRating")
        val changeRating: TalnolorDataTypes.ChangeRating = TalnolorDataTypes.ChangeRating.NO_INFO,

        @SerialName("chgDur")
        val changeDuration: Int = 0,

        @SerialName("chgText")
        val changeText: String? = null,

        @SerialName("secId")
        val sectionId: String? = null,

        val gisData: GisData = GisData(),

        @Serializable(with = MigrationJourneyProductSerializer::class)
        val journey: Journey? = null,

        val gisType: TalnolorDataTypes.ConSectionType = TalnolorDataTypes.ConSectionType.JOURNEY,

        val hidden: Boolean = false,

        val style: StyledProductIcon? = null,

        val overviewStyle: StyledLine? = null,

        val detailStyle: StyledLine? = null
    )
}
