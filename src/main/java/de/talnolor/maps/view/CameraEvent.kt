package de.talnolor.maps.view

/** What the map's views (DefaultMapContent) update on: the camera's zoom changed, or the device position needs its permission. */
sealed class CameraEvent {
    object UpdateZoom : CameraEvent()

    object RequestDeviceLocationPermissions : CameraEvent()
}
