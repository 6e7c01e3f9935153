/*
 * Watches the map's visible bounds and zoom level as one merged stream, and the selector yields
 * only Unit, so only the fact of a change matters. After 500 ms without change, it updates the
 * holder's job, but only when the holder's active value is also non-null.
 */
package talnolor

import androidx.lifecycle.asFlow
import de.talnolor.data.GeoRect
import de.talnolor.utils.livedata.multiMapLiveData
import kotlinx.coroutines.flow.debounce

class FetchLiveJourneysCollector(val task: FetchLiveJourneysTask) {
    suspend fun collectLiveJourneys() {
        val mapViewModel = task.mapViewModel
        val MultiMapLiveDataSelector: (input1: GeoRect?, input2: Float?) -> Unit = { _, _ -> }
        val flow = multiMapLiveData(
            mapViewModel.visibleBounds,
            mapViewModel.zoomLevel,
            MultiMapLiveDataSelector).asFlow()
        flow.debounce(500).collect() {
            task.holder.job?.let {job ->
                task.holder.active?.let{
                    job.update(null)
                }
            }
        }
    }
}
