/*
 * Turns a journey-details result into a StopSequence for display. toJourneyDetails checks the
 * result and calls buildJourneyDetails. That function converts each stop through
 * ConnectionPartConverter and maps remarks to the stop ranges they cover. It also splits the run
 * into product sections and merges the global and journey messages. stopIndex and the extension
 * properties at the end choose the stop ranges, the starting stop and the scroll position. A null
 * journey still yields a sequence, but with no remarks, products or headline.
 */
package talnolor

import de.talnolor.data.Message2
import de.talnolor.data.RealtimeInfo
import de.talnolor.data.SectionInfo
import de.talnolor.data.StopRange
import de.talnolor.data.StopSequence

/**
 * Throws IllegalArgumentException when the journey or the common data is missing. The stops come
 * from the journey's own stop list.
 */
fun toJourneyDetails(result: JourneyDetailsResult) = (result.journey ?: throw IllegalArgumentException("undefined journey in JourneyDetails result")).let { journey ->
    val common = result.common ?: throw IllegalArgumentException("undefined common in JourneyDetails result")
    buildJourneyDetails(
        journey,
        common,
        result.globalMessages,
        result.infoText,
        result.infoSuffix,
        hciStops = journey.stopL
    )
}

/**
 * Builds the sequence from an optional journey and an explicit stop list. dateText defaults to the
 * journey's date. With a null journey, the sections, products and headline are empty, the scroll
 * index is -1, the start index is 0 and the id is null.
 */
fun buildJourneyDetails(
    journey: HciJourney?,
    common: CommonData,
    globMsgL: List<Message3> = emptyList(),
    infoText: String? = null,
    infoSuffix: String? = null,
    dateText: String? = journey?.date,
    hciStops: List<JourneyStop>,
): StopSequence {

    // Build the sequence.
    val stopList: MutableList<RealtimeInfo> = hciStops.mapIndexed { i, stop ->
        val journeyBuilder = ConnectionPartConverter(stop, common, journey?.approxDelay == true)

        // The first-stop branch is checked first, so a one-stop list gets only a departure. Stops
        // in the middle get both an arrival and a departure.
        when (i) {
            // First stop
            0 -> {
                journeyBuilder.applyDeparture()
                journeyBuilder.build()
            }
            // Last stop
            hciStops.lastIndex -> {
                journeyBuilder.applyArrival()
                journeyBuilder.build()
            }
            // Middle stop
            else -> {
                journeyBuilder.applyArrival()
                journeyBuilder.applyDeparture()
                journeyBuilder.build()
            }
        }
    }
        .toMutableList()

    // remarks with the stop range they apply to
    val sectionList =
        journey?.let { nonNullJourney ->
            nonNullJourney.remL.map {
                // Each reference becomes a position in the journey's stop list, or -1 when it is
                // missing or not found.
                val from = stopIndex(nonNullJourney, it.fromStopRef)
                val to = stopIndex(nonNullJourney, it.toStopRef)

                SectionInfo(
                    HciUtils.remarkText(it, infoText, infoSuffix),
                    when {
                        // A remark that covers the whole run gets no range. For example, with 5
                        // stops, from 0 and to 4 give null, while from 1 and to 4 give
                        // StopRange(1, 4).
                        from == 0 && to == stopList.size - 1 -> null
                        else -> StopRange(from, to, null)
                    }
                )
            }
        } ?: emptyList()

    // Each product section runs from the stop where a product starts to the stop where the next
    // one starts, so the changeover stop ends one range and opens the next.
    val productList = mutableListOf<SectionInfo<String>>()
    journey?.let { nonNullJourney ->
        val productId = nonNullJourney.prodX ?: throw IllegalArgumentException("undefined product")
        var currentProduct = productId
        var start = 0
        hciStops.forEachIndexed { i, it ->
            val product = it.dProdX
            // Example: prodX 5 and four stops with dProdX null, 7, null, null. i=1 adds (5, 0..1)
            // and switches to 7. i=3 is last and adds (7, 1..3). A dProdX equal to the current
            // product starts no new section.
            if (product != null && product != currentProduct || i == hciStops.size - 1) {
                productList.add(
                    SectionInfo(
                        common.products[currentProduct].name,
                        StopRange(
                            start, i, null
                        )
                    )
                )
                // On the last stop a null dProdX keeps the current product; the loop ends right
                // after.
                it.dProdX?.let { sc -> currentProduct = sc }
                start = i
            }
        }
        // Only an empty stop list leaves the list empty here, since the last stop always adds a
        // section. Then a single section without a range is added.
        if (productList.isEmpty()) productList.add(
            SectionInfo(
                common.products[currentProduct].name,
                null
            )
        )
    }

    // journey messages
    val messages =
        journey?.headline?.let { listOf(SectionInfo(it, null)) }
            ?: emptyList()

    // Uses the preferred stop when it exists and its idx is above 0; otherwise it uses the first
    // stop. For example, a preferred idx of 3 gives 3, and a preferred idx of 0 falls back to the
    // first stop's idx. The result is -1 without a journey, chosen stop or idx.
    val isAutoScroll =
        journey?.let { if (it.preferredStop == null || it.preferredIndex <= 0) it.fallbackStop else it.preferredStop }?.scrollIndex ?: -1
    val msgList: MutableList<Message2> = ArrayList()
    // Global messages go in before the journey's own messages, and that order is kept in msgList.
    HciUtils.addMessages(msgList, globMsgL, common, true, null)
    HciUtils.addMessages(msgList, journey?.msgL, common, false, null)
    return StopSequence(
        HciUtils.parseDate(dateText),
        stopList,
        msgList,
        sectionList,
        productList,
        messages,
        isAutoScroll,
        when {
            // Uses the same choice as the scroll index, but returns the preferred stop's idx value
            // or 0, never a list position looked up by stopIndex.
            journey === null -> 0
            journey.preferredStop != null && journey.preferredIndex > 0 -> journey.preferredIndex
            else -> journey.fallbackIndex
        },
        false,
        journey?.jid,
    )
}

/**
 * Returns the position in stopL of the first stop whose idx equals stopRef. Returns -1 for a null
 * reference or no match.
 */
fun stopIndex(journey: HciJourney, stopRef: Int?): Int = when (stopRef) {
    null -> -1
    else -> journey.stopL.withIndex().find { it.value.idx == stopRef }?.index ?: -1
}

// The stop that the details open at: the stop the journey was asked for (a board's stop), else the
// first stop.
val HciJourney.preferredStop: JourneyStop? get() = stbStop
/**
 * -1 when there is no preferred stop or its idx is null.
 */
val HciJourney.preferredIndex: Int get() = stbStop?.idx ?: -1
val HciJourney.fallbackStop: JourneyStop? get() = stopL.firstOrNull()
/**
 * Always 0, the position of the first stop.
 */
val HciJourney.fallbackIndex: Int get() = 0
/**
 * -1 when the stop has no idx.
 */
val JourneyStop.scrollIndex: Int get() = idx ?: -1

// The last position report is the one text the interface gives about the whole run.
val HciJourney.headline: String? get() = lPosReport
