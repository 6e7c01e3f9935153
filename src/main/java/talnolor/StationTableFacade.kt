/*
 * Holds the UI state of a departure or arrival board request: title, default search mode and
 * LiveData for load state, results, header and footer text, offline hints and a product state.
 * startSearch runs on the main dispatcher through a single ControlledRunner, sets up offline
 * support, marks LOADING, asks the repository for the table and passes the Result to applyResults,
 * which sets FINAL or ERROR. offlineButtonVisible belongs to the caller, and this class writes it
 * during each search.
 */
package talnolor

import android.app.Application
import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import de.talnolor.android.R
import de.talnolor.data.TalnolorDataTypes.SearchMode
import de.talnolor.utils.concurrency.ControlledRunner
import de.talnolor.utils.livedata.Event
import de.talnolor.utils.livedata.setEvent
import de.talnolor.utils.livedata.multiMapLiveData

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class StationTableFacade(
    val requestParams: DepartureRequest,
    context: Application,
    private val coroutineScope: CoroutineScope,
    availableProducts: LiveData<Int>,
    selectedProducts: LiveData<Int>,
    private val offlineButtonVisible: MutableLiveData<Boolean>,
    offlineOnly: Boolean
) {

    private val context: Context = context
    val availableProducts: LiveData<Int> = availableProducts

    val title: String

    private val repository: StationTableRepository
    val searchMode: SearchMode

    /**
     * The mutable holders stay private, only this class writes them, and they are exposed
     * read-only below.
     */
    private val loadStateLiveData = MutableLiveData<StationTableLoadState?>()
    private val resultsLiveData = MutableLiveData<DepartureList?>()
    private val headerTextLiveData = MutableLiveData<CharSequence?>()
    private val footerTextLiveData = MutableLiveData<CharSequence?>()
    private val offlineHintLiveData = MutableLiveData<Event<String>?>()

    val loadState: LiveData<StationTableLoadState?> = loadStateLiveData
    val results: LiveData<DepartureList?> = resultsLiveData
    val headerText: LiveData<CharSequence?> = headerTextLiveData
    val footerText: LiveData<CharSequence?> = footerTextLiveData
    val offlineHint: LiveData<Event<String>?> = offlineHintLiveData
    val multiProducts: LiveData<StationTableState?>

    /**
     * Every search is routed through cancelPreviousThenRun on this one runner.
     */
    private val searchRunner = ControlledRunner<Unit>()

    init {
        title = if (requestParams.getDepart()) {
            context.getString(R.string.haf_title_stationtable_dep)
        } else {
            context.getString(R.string.haf_title_stationtable_arr)
        }

        repository = StationTableRepositoryFactory.createRepository(context)
        // Only a default; startSearch takes its own searchMode parameter, which shadows this
        // property inside that method.
        searchMode = if (offlineOnly) SearchMode.OFFLINE_ONLY else SearchMode.ONLINE_PREFERRED

        // Property initializers and init run in declaration order, so results is already assigned
        // here; moving this above its declaration would pass null.
        multiProducts = selectedProducts.multiMapLiveData(results, ProductsMapper(this))
    }

    fun startSearch(searchMode: SearchMode) {
        // LiveData.value must be set on the main thread; Main.immediate skips a re-dispatch when
        // the caller is already on it.
        coroutineScope.launch(Dispatchers.Main.immediate) {
            searchRunner.cancelPreviousThenRun {
                val offlineSupport = repository.getOfflineSupport()
                // Without offline support the offline logic is skipped and the button is not
                // touched before the request.
                if (offlineSupport != null) {
                    // OFFLINE_ONLY gives true; ONLINE_PREFERRED gives true only if prefersOffline
                    // holds for these params; any other mode gives false.
                    val shouldRequestOffline = searchMode == SearchMode.OFFLINE_ONLY ||
                        (searchMode == SearchMode.ONLINE_PREFERRED && offlineSupport.prefersOffline(requestParams))

                    offlineSupport.setOfflineMode(shouldRequestOffline)

                    // The fallback hint is sent as a one-shot Event, and only in ONLINE_PREFERRED
                    // mode.
                    if (searchMode == SearchMode.ONLINE_PREFERRED && offlineSupport.isOfflineFallback()) {
                        offlineHintLiveData.setEvent(context.getString(de.talnolor.common.R.string.haf_offline_fallback_hint))
                    }

                    // Shown only when the request is online, there is no fallback, offline is not
                    // preferred and offline data exists for these params.
                    val showOfflineBtn = !shouldRequestOffline && !offlineSupport.isOfflineFallback() &&
                        !offlineSupport.prefersOffline(requestParams) && offlineSupport.hasOfflineData(requestParams)

                    offlineButtonVisible.value = showOfflineBtn
                }

                // Clears any earlier error message before the new load starts.
                headerTextLiveData.value = null
                loadStateLiveData.value = StationTableLoadState.LOADING

                val results = repository.requestTableDefault(requestParams)
                applyResults(results)
                // Whatever showOfflineBtn was, the button is hidden once results are applied, on
                // success and failure alike.
                offlineButtonVisible.value = false
            }
        }
    }

    /**
     * Switches to the main thread so callers on any dispatcher can use it; on failure
     * resultsLiveData keeps its previous value and the header shows the exception message, which
     * may be null.
     */
    suspend fun applyResults(result: Result<DepartureList>) {
        withContext(Dispatchers.Main.immediate) {
            result.onSuccess { departures ->
                resultsLiveData.value = departures
                loadStateLiveData.value = StationTableLoadState.FINAL
            }.onFailure { error ->
                loadStateLiveData.value = StationTableLoadState.ERROR
                headerTextLiveData.value = error.message
            }
        }
    }
}
