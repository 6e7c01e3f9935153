/*
 * When run, forwards the location and request tag to the resolver's listener, unless the resolver
 * was cancelled before then.
 */
package talnolor

import de.talnolor.data.Location
import de.talnolor.utils.CurrentPositionResolver

internal class ResultLocationRunnable(
    private val resolver: CurrentPositionResolver,
    private val resultLocation: Location
) : Runnable {
    override fun run() {
        if (!resolver.cancelled) {
            resolver.listener.onLocationSelected(resultLocation, resolver.requestTag)
        }
    }
}
