package de.talnolor.positioning

import android.content.Context
import android.location.LocationListener
import android.location.LocationManager
import android.os.Handler
import android.os.Looper
import de.talnolor.data.request.CancelableTask
import talnolor.LocationTracker

/**
 * Positions from the platform's [LocationManager], over all of its enabled providers. Without the
 * location permission the device knows no position.
 */
internal class PlatformLocationService(context: Context) : LocationService {

    private val locationManager = context.applicationContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    private val mainHandler = Handler(Looper.getMainLooper())
    private val running = HashMap<LocationTracker, LocationListener>()
    private var nextId = 1

    override fun getLastLocation(callback: LocationService.LastLocationCallback): CancelableTask {
        val task = object : CancelableTask() {
            override fun run() {
                if (!isCanceled) {
                    callback.set(lastKnown())
                }
            }
        }
        mainHandler.post(task)
        return task
    }

    // The newest of the providers' last positions.
    private fun lastKnown(): GeoPositioning? = try {
        locationManager.getProviders(true)
            .mapNotNull { locationManager.getLastKnownLocation(it) }
            .maxByOrNull { it.time }
            ?.let { LocationGeoPosition(it) }
    } catch (e: SecurityException) {
        null
    }

    override fun requestLocation(request: LocationTracker) {
        cancelRequest(request)
        val listener = LocationListener { request.provider.onLocationFound(LocationGeoPosition(it)) }
        try {
            // updateCount is the least time between two positions, in milliseconds
            for (provider in locationManager.getProviders(true)) {
                locationManager.requestLocationUpdates(provider, request.updateCount.toLong(), 0f, listener, Looper.getMainLooper())
            }
            synchronized(running) { running[request] = listener }
        } catch (e: SecurityException) {
            locationManager.removeUpdates(listener)
        }
    }

    override fun cancelRequest(request: LocationTracker?) {
        synchronized(running) { running.remove(request) }?.let { locationManager.removeUpdates(it) }
    }

    // The platform's manager needs no connection: the id only pairs bind and release.
    @Synchronized
    override fun bind(): Int = nextId++

    override fun release(id: Int) {
    }
}
