package de.talnolor.utils

import android.content.Context
import de.talnolor.positioning.LocationService
import de.talnolor.positioning.LocationServiceFactory

/** The device's last known position, without asking for a new fix. */
class SimpleCurrentPositionResolver(private val context: Context) {
    fun getLastPosition(callback: LocationService.LastLocationCallback) {
        LocationServiceFactory.getLocationService(context).getLastLocation(callback)
    }
}
