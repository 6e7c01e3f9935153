package talnolor

import de.talnolor.maps.events.CameraEvent

/** The camera together with the journey shown (its handle) and whether the map zoomed to it. */
data class JourneyCameraState(val cameraEvent: CameraEvent?, val journeyHandle: String?, val zoomedToContent: Boolean)
