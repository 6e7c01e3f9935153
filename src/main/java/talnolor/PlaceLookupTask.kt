/*
 * Background task that switches on kind. Kind 0 resolves a location by the name in arg2 for a
 * LinkHandler, posts the result or a lookup error to the UI thread, and then posts a finished
 * notice. Any other kind updates the presenter's map with the connection in arg2. The args are
 * cast to the types each kind expects, so a mismatch throws.
 */
package talnolor

import de.talnolor.android.LinkHandler
import de.talnolor.data.Connection
import de.talnolor.data.Location
import de.talnolor.utils.AppUtils

class PlaceLookupTask(val kind: Int, val arg1: Any?, val arg2: Any?) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val handler = arg1 as LinkHandler
                val query = arg2 as String
                try {
                    val builder = Location.Builder()
                    builder.name = query
                    val location = LocationDetailsHelper.resolveLocation(handler.activity, builder.build())

                    AppUtils.runOnUiThread(LookupResultRunnable(handler, location))
                } catch (e: RequestException) {
                    AppUtils.runOnUiThread(LookupErrorRunnable(1, handler, e))
                } catch (e: InterruptedException) {
                    AppUtils.runOnUiThread(LookupErrorRunnable(1, handler, e))
                }
                // Posted after success or after either caught exception. Any other exception skips
                // it.
                AppUtils.runOnUiThread(LookupFinishedRunnable(0, handler))
            }
            else -> {
                val updater = arg1 as ConnectionListPresenter.MapUpdater
                val connection = arg2 as Connection
                // The same connection is passed as both arguments.
                updater.presenter.mapViewModel.updateMap(connection, connection)
            }
        }
    }
}
