package de.talnolor.data

import kotlinx.serialization.Serializable
import talnolor.Section

/**
 * A section without a journey of its own: walks, bike and car legs, transfers and the like. Its
 * look comes from its own icon and line styles instead of a journey's product.
 */
@Serializable
data class DefaultConSection(
    override val name: String? = null,
    val conSectionType: TalnolorDataTypes.ConSectionType = TalnolorDataTypes.ConSectionType.UNKNOWN,
    val style: StyledProductIcon = StyledProductIcon(),
    val overviewStyle: StyledLine = StyledLine(),
    val detailStyle: StyledLine = StyledLine(),
    val stopSequence: StopSequence,
    val duration: Int = -1,
    override val distance: Int = -1,
    val changeRating: TalnolorDataTypes.ChangeRating = TalnolorDataTypes.ChangeRating.NO_INFO,
    val changeDuration: Int = 0,
    val messages: List<Message2> = emptyList(),
    var gisData: GisData = GisData(),
    val changeText: String? = null,
    val sectionId: String? = null,
    val hidden: Boolean = false,
    val isIndoor: Boolean = false,
    override val trafficInformation: TrafficInformation? = null,
) : ConSection {

    override val sections: List<Section> get() = listOf(stopSequence, gisData)

    override fun getMessage(index: Int) = messages[index]
    override fun getMessageCount() = messages.size

    override val type get() = conSectionType

    override val stops get() = stopSequence

    override val location get() = stopSequence

    override val departure get() = stopSequence.first()

    override val arrival get() = stopSequence.last()

    override val departureName get() = departure.location.name

    override val arrivalName get() = arrival.location.name

    override val durationMinutes get() = duration

    override val icon get() = style

    override val destination get() = overviewStyle

    override val product get() = gisData.product

    override var attributes: GisData
        get() = gisData
        set(value) { gisData = value }

    // Without a journey there is no real-time data and nothing to cancel but the stops themselves
    override val isRealtime get() = false

    override val isCancelled get() = departure.departureCanceled || arrival.arrivalCanceled

    override val isWalk get() = conSectionType == TalnolorDataTypes.ConSectionType.WALK

    override val isPartial get() = false

    override val index get() = changeDuration
}
