package de.talnolor.utils

import de.talnolor.positioning.GeoPositioning
import de.talnolor.positioning.LocationService

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Callback that forwards each last known location to the resolver.
 */
class CurrentPositionUpdater(private val resolver: CurrentPositionResolver) : LocationService.LastLocationCallback {

    // Hands the last known position over to the resolver in a new coroutine
    override fun set(geoPositioning: GeoPositioning?) {
        // Runs in a scope built from the resolver's coroutine context, so cancelling that context
        // also cancels this update.
        CoroutineScope(resolver.coroutineContext).launch { resolver.onLastPosition(geoPositioning) }
    }
}
