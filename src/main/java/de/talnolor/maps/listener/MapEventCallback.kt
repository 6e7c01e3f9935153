package de.talnolor.maps.listener

import de.talnolor.data.GeoRect
import de.talnolor.maps.events.LocationGeoEvent
import de.talnolor.maps.events.MapClickEvent

/** What a map engine reports back to its screen: taps on its markers and where its camera went. */
interface MapEventCallback {
    /** A marker of a location was tapped. */
    fun onLocationClicked(event: LocationGeoEvent)

    /** The map was tapped where no marker is (e.g. inside an area drawn on it). */
    fun onMapClicked(event: MapClickEvent)

    /** The camera moved; [bounds] is the part of the map now in view. */
    fun onCameraChanged(bounds: GeoRect)

    /** The camera's zoom level changed (reported before the part in view). */
    fun onZoomChanged(zoom: Float)
}
