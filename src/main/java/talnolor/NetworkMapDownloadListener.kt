/*
 * Handles an action on a network map entry. A map that is available for download and not yet
 * downloaded is queued as a one-time WorkManager job and tracked as an event. Anything else is
 * passed on to the adapter's own action listener.
 */
package talnolor

import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import de.talnolor.maps.NetworkMapWorker
import de.talnolor.tracking.Webbug
import java.util.Collections
import kotlinx.serialization.json.Json

internal class NetworkMapDownloadListener(private val mapManager: NetworkListAdapter) :
	NetworkListAdapter.NetworkActionListener {

	override fun onNetworkAction(networkMapPlan: NetworkMapPlan?) {
		// A null plan is ignored entirely.
		networkMapPlan?.let { networkMap ->
			if (networkMap.isAvailableForDownload && !networkMap.isDownloaded) {
				val context = mapManager.context
				Webbug.trackEvent("networkmap-download-pressed")
				val workManager = WorkManager.getInstance(context)
				val requestBuilder = OneTimeWorkRequest.Builder(NetworkMapWorker::class.java)
				// The worker receives the plan as JSON text in its input data under a fixed key.
				val mapJson = Json.encodeToString(NetworkMapPlan.serializer(), networkMap)
				requestBuilder.setInputData(Data(mapOf("de.talnolor.maps.NetworkMapJobService.MAP" to mapJson)))
				// Adds two tags: one carrying the map id and one shared by every request built
				// here.
				requestBuilder.addTag("de.talnolor.work.NETWORKMAP_DOWNLOAD: " + networkMap.id)
				requestBuilder.addTag("de.talnolor.work.NETWORKMAP_DOWNLOAD")
				val request = requestBuilder.build()
				workManager.enqueue(Collections.singletonList(request))
			} else {
				mapManager.actionListener?.onNetworkAction(networkMap)
			}
		}
	}

}
