/*
 * Startup task that loads a default set of locations into the location history while a modal alert
 * is shown, but only when configuration or an earlier failure calls for it. onExecute decides from
 * flags read at construction. prefetchLocations then searches through a repository and hands the
 * results to cacheLocations on the IO dispatcher. A persisted failure flag links runs: it is set
 * when a live search fails and cleared once locations are stored, so a later start retries.
 */
package talnolor

import de.talnolor.app.MainConfig
import de.talnolor.android.R
import de.talnolor.data.Location
import de.talnolor.data.history.History
import de.talnolor.data.history.SmartLocation
import de.talnolor.data.request.location.TalnolorLocationRequestParams
import de.talnolor.utils.Text
import de.talnolor.utils.concurrency.alert
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LocationPrefetchTask(firstStart: Boolean, update: Boolean) : OptInDialogBase(TaskPriority.LOCATION_PREFETCH) {
    private val settings = MainConfig.instance
    private val preferences = PreferenceStoreFactory.getStore("initial_locations")
    /**
     * The flag is stored as a string, and any value other than "true" (ignoring case), including
     * null, reads as false.
     */
    private val initialLocationsFailed = preferences.getString("initial_locations_failed").toBoolean()
    /**
     * && binds tighter than ||, so this reads as (firstStart and its setting) or (update and its
     * setting) or an earlier failure.
     */
    private val shouldPrefetch = firstStart && settings.getBoolean("HISTORY_INSERT_LOCATIONS_FIRST_START", false) ||
            update && settings.getBoolean("HISTORY_INSERT_LOCATIONS_UPDATE", false) || initialLocationsFailed
    private val searchPrefetchEnabled = settings.getBoolean(
        "HISTORY_INSERT_LOCATIONS_LOC_SEARCH",
        true
    )

    override suspend fun onExecute(taskContext: BaseActivity) {
        if (!shouldPrefetch) {
            preferences.putString("initial_locations_failed", initialLocationsFailed.toString())
            return
        }
        coroutineScope {
            // run a new coroutine which shows a modal alert dialog and cancel it when prefetchLocations is done
            val dialogJob = launch {
                alert(
                    taskContext,
                    Text.FromResource(R.string.haf_history_update_title),
                    Text.FromResource(R.string.haf_history_update_text)
                )
            }
            // The prefetch runs in the scope's own coroutine while the alert runs as a child, and
            // the dialog is cancelled only after the prefetch returns.
            prefetchLocations(taskContext)
            dialogJob.cancel()
        }
    }

    private suspend fun prefetchLocations(taskContext: BaseActivity) {
        val defaultRequestParameters = TalnolorLocationRequestParams()
        val repository = createLocationRepository(taskContext)
        // With live search disabled, the repository reads the named JSON file in LOAD mode
        // instead.
        if (!searchPrefetchEnabled) {
            repository.setCacheMode(DataSource.LoadMode.LOAD, "history_default_locations.json")
        }
        val result = repository.search(defaultRequestParameters)
        if (result.isSuccess) {
            val locations = result.getOrThrow()
            withContext(Dispatchers.IO) {
                cacheLocations(locations)
            }
        } else {
            // A failure in file mode is not recorded, so only failed live searches lead to a retry
            // on a later start.
            if (searchPrefetchEnabled) {
                preferences.putString("initial_locations_failed", true.toString())
            }
        }
    }

    /**
     * Adds the prefetched locations to the location history, then clears the failure flag; an
     * exception on the way leaves the flag as it was.
     */
    private fun cacheLocations(locations: List<Location>) {
        History.getLocationHistory().addItems(locations.map { SmartLocation(it) })
        preferences.putString("initial_locations_failed", false.toString())
    }
}
