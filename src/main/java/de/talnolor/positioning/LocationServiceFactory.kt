package de.talnolor.positioning

import android.content.Context
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/** The one position source of the app. */
object LocationServiceFactory {

    @Volatile
    private var service: LocationService? = null

    @JvmStatic
    fun getLocationService(context: Context): LocationService =
        service ?: synchronized(this) {
            service ?: PlatformLocationService(context).also { service = it }
        }
}

/** The last known position, or null when the device knows none. */
suspend fun awaitPositioning(service: LocationService): GeoPositioning? = suspendCancellableCoroutine { continuation ->
    val task = service.getLastLocation { continuation.resume(it) }
    continuation.invokeOnCancellation { task.cancel() }
}
