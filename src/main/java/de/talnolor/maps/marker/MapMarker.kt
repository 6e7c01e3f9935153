package de.talnolor.maps.marker

import de.talnolor.data.Journey2
import de.talnolor.maps.pojo.LiveMapProduct

/**
 * A train of the live map (AnimateLiveJourneysTask): its run, the product it shows as, and its
 * marker on the engine's map once placed.
 */
class MapMarker(journey: Journey2, livemapProduct: LiveMapProduct?) {

    val journeyParams: JourneyParams? = JourneyParams(journey, livemapProduct)

    class JourneyParams(var journey: Journey2, val livemapProduct: LiveMapProduct?) {
        val commonMarker = CommonMarker()

        /** The key of the icon on the marker (LiveMapProductIcons.computeIconKey), so that it is drawn again only when it changes. */
        var iconHash: Int? = null
    }

    /** The engine's marker; null until it is placed. */
    class CommonMarker {
        var source: LiveMapMarker? = null
    }
}
