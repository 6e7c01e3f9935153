/*
 * Turns one connection record from the HCI response, with the lookup tables in `commonData`, into
 * the app's `Connection`. The connection's own messages are gathered first, then each section is
 * converted. A section with a journey becomes a `JourneyConSection` and any other section becomes
 * a `DefaultConSection`; both use a stop sequence built the same way. Connection-wide values are
 * then derived from the converted sections and the raw record: the GIS type from the first and
 * last sections, the problem state from JNY sections, the enum mappings, the total distance and
 * the via locations. Indexed lookups into `commonData` go through `HciUtils.getOrNull`, and the
 * code falls back to defaults when a lookup yields null.
 */
@file:OptIn(kotlin.ExperimentalStdlibApi::class)

package talnolor

import de.talnolor.data.TalnolorDataTypes.Alternatives
import de.talnolor.data.TalnolorDataTypes.ChangeRating
import de.talnolor.data.TalnolorDataTypes.ConSectionType
import de.talnolor.data.TalnolorDataTypes.ConnectionErrorType
import de.talnolor.data.TalnolorDataTypes.ConnectionGisType
import de.talnolor.data.TalnolorDataTypes.ProblemState
import de.talnolor.data.TalnolorDataTypes.ReservationState
import de.talnolor.data.TalnolorDataTypes.SubscriptionState
import de.talnolor.data.Frequency
import de.talnolor.data.Journey
import de.talnolor.data.JourneyHandle
import de.talnolor.data.LegDetails
import de.talnolor.data.Message2
import de.talnolor.data.StopSequence
import de.talnolor.data.StyledLine
import de.talnolor.data.StyledProductIcon

public object ConnectionBuilder {

    /** The route data of a walk (or other section without a journey): its instructions, from the route's [segments], and its [routeContext]. */
    @JvmStatic
    fun gisData(segments: List<GisRouteSegment>, routeContext: String?, commonData: CommonData) =
        de.talnolor.data.GisData(navigationElements = segments.map { de.talnolor.data.NavigationElement(JourneyMessages(it, commonData)) }, routeContext = routeContext)

    /**
     * Throws `IllegalArgumentException` when a section ends up with fewer than two stops. An empty
     * `secL` reaches `sections.first()` in the GIS-type step and throws `NoSuchElementException`
     * there.
     */
    @JvmStatic
    public fun createConnection(
        startLocationId: String?,
        destinationLocationId: String?,
        hciConnection: Connection,
        commonData: CommonData,
        messages: List<Message3>?,
        useOnlyHciModuleTalnolorDataApi: Boolean
    ): de.talnolor.data.Connection {
        // The passed-in messages are added first, with `true`, and the connection's own `msgL`
        // after them, with `false`, so the caller's messages come first in the result.
        val originalMessages: MutableList<Message2> = ArrayList()
        HciUtils.addMessages(originalMessages, messages, commonData, true, null)
        HciUtils.addMessages(originalMessages, hciConnection.msgL, commonData, false, null)

        //Sections
        val sections: MutableList<de.talnolor.data.ConSection> = hciConnection.secL
            .mapIndexed { i, section ->
                //Type
                val sectionType = when (section.type) {
                    // The section type only labels the result. Whether a journey or a default
                    // section is built depends on `section.journey` further down, not on this
                    // kind.
                    ConSectionKind.JNY -> ConSectionType.JOURNEY
                    ConSectionKind.WALK -> ConSectionType.WALK
                    ConSectionKind.BICYCLE -> ConSectionType.BIKE
                    ConSectionKind.KISS_RIDE -> ConSectionType.KISSRIDE
                    ConSectionKind.PARK_RIDE -> ConSectionType.PARKRIDE
                    ConSectionKind.TAXI -> ConSectionType.TAXI
                    ConSectionKind.TETA -> ConSectionType.TETA
                    ConSectionKind.TRANSFER -> ConSectionType.TRANSFER
                    ConSectionKind.DEVICE -> ConSectionType.DEVIATION
                    ConSectionKind.CHECKIN -> ConSectionType.CHECKIN
                    ConSectionKind.CHECKOUT -> ConSectionType.CHECKOUT
                    else -> ConSectionType.UNKNOWN
                }
                
                // Looks up the same section again by its index. Because `i` comes from
                // `mapIndexed` over `secL`, the lookup finds the section and the throw is not
                // reached for a valid list.
                val currentSection = HciUtils.getOrNull(hciConnection.secL, i)
                    ?: throw IllegalArgumentException("Illegal connection section $i")
                val ride = currentSection.journey
                // By what they hold, `fromOriginal` is the section's arrival and
                // `destinationOriginal` its departure. The code below puts the departure first and
                // the arrival last.
                val fromOriginal = currentSection.arrival
                var destinationOriginal = currentSection.departure

                // Stops && addStops
                val stopOverlay: List<JourneyStop> = ride?.stopL?.takeIf { it.size >= 2 }
                    ?: listOfNotNull(destinationOriginal, fromOriginal)
                // The ride's stop list is used only when it has at least two stops; otherwise the
                // list is [departure, arrival], with absent ones dropped. For example, a ride with
                // a single stop and only a departure yields a one-stop list and the next line
                // throws.
                val stops = stopOverlay.toMutableList()
                if (stops.size < 2) throw IllegalArgumentException("Not enough stops defined for connection section $i")
                
                // Add original departure / arrival
                if (destinationOriginal != null) {
                    // Replaces the end stops with the section's own departure and arrival when
                    // present. For example, ride stops [S1, S2, S3] with departure Dp and arrival
                    // Ar become [Dp, S2, Ar]. In the fallback list the replacement puts the same
                    // stops back.
                    stops.removeAt(0)
                    stops.add(0, destinationOriginal)
                }
                if (fromOriginal != null) {
                    stops.removeAt(stops.size - 1)
                    stops.add(fromOriginal)
                }

                // The first stop gets only its departure and the last only its arrival.
                val journeyProduct = HciUtils.getOrNull(commonData.products, ride?.prodX)
                // A section with no product lookup gets a null name and an empty `LegDetails`. The
                // stop sequence's date is the ride's date, or the connection's date when there is
                // no ride.
                val journey = Journey(
                    name = journeyProduct?.name,
                    product = journeyProduct?.let { ProductConverter.toProduct(it, commonData) } ?: LegDetails(),
                    destination = ride?.dirTxt,
                    stops = StopSequence(HciUtils.parseDate(ride?.date ?: hciConnection.date), stops.mapIndexed { n, stop ->
                        val converter = ConnectionPartConverter(stop, commonData, false)
                        // Stops between the ends get both times. With three stops, index 0 gets
                        // only a departure, index 1 gets both and index 2 gets only an arrival.
                        if (n > 0) converter.applyArrival()
                        if (n < stops.size - 1) converter.applyDeparture()
                        converter.build()
                    }),
                    handle = ride?.jid?.let { JourneyHandle(it) },
                    frequency = ride?.freq?.minC?.let { Frequency(it, ride.freq.maxC ?: it) },
                )

                //SectionMessage
                val sectionMessages: MutableList<Message2> = java.util.ArrayList<Message2>()
                // Messages attached to the section itself. The journey branch keeps the GIS
                // messages separately, in `prevWalkSchedule`.
                HciUtils.addMessages(sectionMessages, section.messages, commonData, false, null)

                var connectionSection: de.talnolor.data.ConSection
                // `walk` and `gis` are the same object, and `prevWalk` is the section's journey.
                // So the branch below is chosen by whether a journey exists, whatever the section
                // kind.
                val walk = section.gis
                val gis = section.gis
                val prevWalk = section.journey

                if (prevWalk != null) {
                    // The section's route messages stand beside its stops.
                    val prevWalkSchedule = de.talnolor.data.GisData(messages = ArrayList<Message2>().also {
                        HciUtils.addMessages(it, gis?.messages, commonData, false, null)
                    })

                    // A stop counts as cancelled when the possible-flag is present and false, or
                    // when its cancel flag is set. A cancelled ride cancels the whole section.
                    val departureCancelled = section.departure?.dInS?.not() == true || section.departure?.dCncl == true
                    // Uses `not() == true`, so a null `aOutS` or `dInS` does not count as
                    // cancelled; only an explicit false does.
                    val arrivalCancelled = section.arrival?.aOutS?.not() == true || section.arrival?.aCncl == true
                    val state = when {
                        departureCancelled || arrivalCancelled || prevWalk.isCncl == true -> ProblemState.CANCEL
                        else -> ProblemState.INTIME
                    }
                    // The problem state is always set here, so a section-level cancel wins.
                    val status = journey.copy(problemState = state)

                    // Duration comes from the journey's `durS`, and a missing distance becomes -1,
                    // the same "unknown" marker that the connection's distance sum checks for.
                    connectionSection = de.talnolor.data.JourneyConSection(
                        status,
                        sectionType, status.stops,
                        HciUtils.parseTime(prevWalk.durS),
                        prevWalk.dist ?: -1,
                        // a rating of 0 falls back to the default rating
                        when (prevWalk._chRatingRT.takeIf { it != 0 } ?: prevWalk._chRatingSoll) {
                            // A real-time rating of 0 uses the scheduled rating. For example,
                            // real-time 0 with scheduled 4 gives UNLIKELY, and real-time 2 gives
                            // REACHABLE whatever the scheduled rating is. The values 3, 0 and any
                            // value not listed give NO_INFO.
                            0 -> ChangeRating.NO_INFO
                            1 -> ChangeRating.GUARANTEED
                            2 -> ChangeRating.REACHABLE
                            3 -> ChangeRating.NO_INFO
                            4 -> ChangeRating.UNLIKELY
                            5 -> ChangeRating.IMPOSSIBLE
                            else -> ChangeRating.NO_INFO
                        },
                        prevWalk.chgDurR,
                        sectionMessages,
                        prevWalkSchedule,
                        changeText = walk?.description,
                        secId = section.id,
                        isHidden = section.isAdditional
                    )
                } else {
                    // The route is the stop sequence built above, usually just the departure and
                    // arrival because this branch has no ride.
                    val route = journey.stops
                    // The product comes from the GIS part's product index, not from the ride
                    // product used for `journey`. With no GIS part, name and icon fall back to
                    // empty values.
                    val product = HciUtils.getOrNull(commonData.products, gis?.productIndex)
                        ?.let { ProductConverter.toProduct(it, commonData) }

                    // A section is indoor if one of its remarks says so
                    val isIndoor = gis?.remarkIndices?.any { index ->
                        val remark = HciUtils.getOrNull(commonData.remarks, index)
                        // Only remarks of type A count, and only when their text contains "indoor"
                        // in any case. A section without GIS data, or with no such remark, is not
                        // indoor.
                        remark?.type == HciRemarkType.A
                                && remark.text?.contains("indoor", ignoreCase = true) == true
                    } == true

                    // Traffic info locations and polylines for the map
                    val mapOverlay = if (gis != null) {
                        val locations = ArrayList<de.talnolor.data.Location>()
                        // Traffic messages are collected from every message group and then from
                        // the loose messages. Messages whose traffic-info index does not resolve
                        // are dropped.
                        val trafficInfos = (gis.messageGroups.flatMap { it.messages } + gis.messages)
                            .filter { it.type == HciMessageType.TRAF }
                            .mapNotNull { HciUtils.getOrNull(commonData.trafficInfos, it.trafficInfoIndex) }
                        for (trafficInfo in trafficInfos) {
                            // A traffic info whose location index does not resolve adds no
                            // location.
                            val hciLocation = HciUtils.getOrNull(commonData.locations, trafficInfo.locationIndex)
                            if (hciLocation != null) {
                                var location = LocationConverter.createLocation(commonData, hciLocation)
                                val name = trafficInfo.name
                                if (name != null) {
                                    // The traffic info's name replaces the converted location's
                                    // name; without one, the location keeps its own name.
                                    location = location.copy(name = name)
                                }
                                locations.add(location)
                            }
                            // Its polyline has no place in the app's traffic information.
                        }
                        // Yields null, not an empty object, when no traffic location resolved.
                        if (locations.isNotEmpty()) {
                            de.talnolor.data.TrafficInformation(locations)
                        } else null
                    } else null

                    // Both line icons fall back to an empty `StyledLine` when their index does not
                    // resolve.
                    connectionSection = de.talnolor.data.DefaultConSection(
                        product?.name,
                        sectionType,
                        product?.icon ?: StyledProductIcon(),
                        HciUtils.getOrNull(commonData.icons, gis?.firstIconIndex)?.let {
                            StyledLine.ofIcon(HciUtils.toStyledProductIcon(it, commonData))
                        } ?: StyledLine(),
                        HciUtils.getOrNull(commonData.icons, gis?.secondIconIndex)?.let {
                            StyledLine.ofIcon(HciUtils.toStyledProductIcon(it, commonData))
                        } ?: StyledLine(),
                        route,
                        HciUtils.parseTime(gis?.durationText ?: gis?.fallbackDurationText),
                        gis?.distance ?: -1,
                        changeDuration = if (walk != null && walk.durationText != null) HciUtils.parseTime(walk.durationText) else 0,
                        messages = sectionMessages,
                        changeText = walk?.description,
                        sectionId = section.id,
                        hidden = section.isAdditional,
                        isIndoor = isIndoor,
                        trafficInformation = mapOverlay,
                        gisData = gis?.let { gisData(it.segments, it.context, commonData) } ?: de.talnolor.data.GisData(),
                    )
                }

                // The `mapIndexed` result keeps `secL`'s order, one converted section per input
                // section.
                connectionSection
            }
            .toMutableList()


        // `hasAlt` is checked first, so a connection flagged both ways counts as HAS_ALTERNATIVE.
        val alternatives = if (hciConnection.hasAlt)
            Alternatives.HAS_ALTERNATIVE
        else if (hciConnection.isAlt)
            Alternatives.IS_ALTERNATIVE
        else
            Alternatives.NO_ALTERNATIVE

        //Tariff
        val tariff = hciConnection.trfRes?.let {
            // The tariff stays null when the record has no tariff result.
            TariffConverter.convert(it, null, null, commonData)
        }

        val routeTags = HciUtils.parseTime(hciConnection.dur)
        // A missing change count becomes 0 transfers.
        val nextConnectionReq = hciConnection.chg ?: 0
  
        val gisType = when {
            sections.size == 1 -> {
                // A lone section decides the type by itself. A section type not listed, such as
                // JOURNEY, gives UNKNOWN.
                when (sections.first().type) {
                    ConSectionType.BIKE -> ConnectionGisType.BIKEONLY
                    ConSectionType.WALK -> ConnectionGisType.WALKONLY
                    ConSectionType.CAR, ConSectionType.TAXI, ConSectionType.KISSRIDE -> ConnectionGisType.CARONLY
                    else -> ConnectionGisType.UNKNOWN
                }
            }
            // When the first and last sections both report `isWalk`, the result is WITHWALK
            // without looking at their types.
            sections.first().isWalk && sections.last().isWalk -> ConnectionGisType.WITHWALK
            else -> {
                var withCar = false
                var withBike = false
                // Only the first and last sections are inspected; sections between them never
                // affect the result.
                for (edgeSection in listOf(sections.first(), sections.last())) {
                    when (edgeSection.type) {
                        ConSectionType.BIKE -> withBike = true
                        ConSectionType.CAR, ConSectionType.KISSRIDE, ConSectionType.TAXI, ConSectionType.PARKRIDE -> withCar = true
                        else -> {}
                    }
                }

                when {
                    // Car is checked before bike, so first BIKE and last PARKRIDE gives WITHCAR,
                    // and first WALK and last BIKE gives WITHBIKE. Edges with neither give
                    // WITHWALK.
                    withCar -> ConnectionGisType.WITHCAR
                    withBike -> ConnectionGisType.WITHBIKE
                    else -> ConnectionGisType.WITHWALK
                }
            }
        }

        //HciState
        // Only JNY sections are inspected. Any cancelled journey, departure or arrival makes the
        // whole connection CANCEL, and that takes priority over TOOLATE.
        val isCancelledConnection = hciConnection.secL.any { it.type == ConSectionKind.JNY && (it.journey?.isCncl == true || it.departure?.dCncl == true || it.arrival?.aCncl == true) }
        // Only an explicit false for `isRchbl` marks lateness; null does not.
        val isLateConnection = hciConnection.secL.any { it.type == ConSectionKind.JNY && (it.journey?.isRchbl == false) }
        // Cancel is checked before lateness, so a connection that is both cancelled and late is
        // CANCEL.
        val state = if(isCancelledConnection)ProblemState.CANCEL
        else if(isLateConnection)ProblemState.TOOLATE
        else ProblemState.INTIME
        val hcDesignatorResult = hciConnection.sotRating

        // The connection-wide rating comes from `sotRating`. The values 3, null and any value not
        // listed give NO_INFO.
        val rating = when (hcDesignatorResult) {
            1    -> ChangeRating.GUARANTEED
            2    -> ChangeRating.REACHABLE
            4    -> ChangeRating.UNLIKELY
            5    -> ChangeRating.IMPOSSIBLE
            else -> ChangeRating.NO_INFO
        }

        // Any subscription kind other than YES or PARTIAL, null included, maps to NO.
        val connSubscr = when (hciConnection.conSubscr) {
            SubscriptionKind.YES -> SubscriptionState.YES
            SubscriptionKind.PARTIAL  -> SubscriptionState.PARTIAL
            else    -> SubscriptionState.NO
        }
        val locSubscr =  when (hciConnection.intvlSubscr) {
            SubscriptionStatus.YES     -> SubscriptionState.YES
            SubscriptionStatus.PARTIAL -> SubscriptionState.PARTIAL
            else      -> SubscriptionState.NO
        }
         // Reservation kinds not listed map to UNKNOWN.
         val reservationState = when (hciConnection.resState) {
             ReservationKind.CLASS_1 -> ReservationState.CLASS_1
             ReservationKind.CLASS_2 -> ReservationState.CLASS_2
             ReservationKind.CLASS_ALL -> ReservationState.CLASS_ALL
             else -> ReservationState.UNKNOWN
         }

         // Error kinds not listed map to OK, the same as an explicit OK.
         val errorType = when(hciConnection.err){
             ConnectionErrorKind.OK      -> ConnectionErrorType.OK
             ConnectionErrorKind.WARN    -> ConnectionErrorType.WARN
             ConnectionErrorKind.EXPIRED -> ConnectionErrorType.EXPIRED
             else   ->  ConnectionErrorType.OK
         }

        // Each via point gets both its arrival and departure applied, but only its location goes
        // into the result.
        val parts = hciConnection.viaL.map {
            val converter = ConnectionPartConverter(it, commonData, false)
            converter.applyArrival()
            converter.applyDeparture()
            converter.build()
        }

        // The app's connection counts its times from the service day of the HCI connection.
        return de.talnolor.data.Connection(
            departureDate = HciUtils.parseDate(hciConnection.date),
            sections = sections,
            duration = routeTags,
            // The trip's length where each of its sections tells its own (a walk's, a taxi's ...).
            distance = sections.map { it.distance }.takeIf { it.isNotEmpty() && it.all { d -> d >= 0 } }?.sum() ?: -1,
            transferCount = nextConnectionReq,
            id = hciConnection.cid,
            gisType = gisType,
            reconstructionKey = hciConnection.recon?.ctx,
            problemState = state,
            alternativeState = alternatives,
            changeRating = rating,
            connectionSubscriptionState = connSubscr,
            intervalSubscriptionState = locSubscr,
            _tariff = tariff,
            reservationState = reservationState,
            error = errorType,
            viaLocations = parts.map { it.location },
            messages = originalMessages
        )
       
    }


}
