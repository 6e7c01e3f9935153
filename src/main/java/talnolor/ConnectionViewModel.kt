/*
 * Runs connection searches for the UI through a repository picked by the configured connection
 * mode. The repository's connectionsFlow is held as a StateFlow, and the loading, error, search
 * and retry flags are all derived from it. search passes start and target to
 * SetRequestLocationsCoroutine when both are set, then starts the repository search, whose results
 * reach the UI only through state.
 */
package talnolor

import de.talnolor.app.MainConfig
import android.app.Application
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import de.talnolor.data.history.History
import de.talnolor.data.history.HistoryItem
import de.talnolor.data.history.SmartLocation
import de.talnolor.utils.viewmodel.BundledAndroidViewModel
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

/**
 * View model holding the state of a connection search.
 */
class ConnectionViewModel(application: Application, arguments: Bundle) : BundledAndroidViewModel(application, arguments) {
    /**
     * Backs accountSettings further down.
     */
    private val accountSettingsProvider = AccountSettingsProvider.getInstance(application)
    /**
     * The configured connection mode decides which repository implementation
     * ConnectionRepositoryFactory returns.
     */
    private val searchMethod = MainConfig.instance.connectionMode

    val repository =
        ConnectionRepositoryFactory.create(this.getApplication(), searchMethod)
    /**
     * Null emissions are dropped, and Eagerly starts collecting in viewModelScope at once, so
     * state holds ActionResult(false) until the first non-null result.
     */
    val state: StateFlow<ActionResult> = repository.connectionsFlow.filterNotNull().stateIn(viewModelScope,
        SharingStarted.Eagerly, ActionResult(false))
    /**
     * Reads the error through peek and yields null when there is no error or it has no message.
     */
    val errorMessage = state.map { state ->
        state.error?.peek()?.message
    }
    /**
     * Only this flag is turned into LiveData; the other derived values stay Flows.
     */
    val isLoading = state.map { state ->
        state.isLoading
    }.asLiveData()

    /**
     * True only when loading has finished and a holder is present; an error alone never shows the
     * search.
     */
    val showSearch = state.map { state ->
        !state.isLoading && state.holder != null
    }
    /**
     * True whenever an error is set, even while loading.
     */
    val showRetry = state.map { state ->
        state.error != null
    }

    val emptyState = EmptyState.DEFAULT
    val emptyStateText = emptyState.text
    val quickAccessHistory: LiveData<List<HistoryItem<SmartLocation>>> = History.getQuickAccessLocationHistory().liveItems
    val accountSettings = accountSettingsProvider.settings

    /** The connection at [index] of the current result, and each reload of it (GetConnectionCoroutine). */
    fun getConnection(index: Int): Flow<ConnectionDetailsState2> =
        channelFlow { GetConnectionCoroutine(this@ConnectionViewModel, index)(this) }

    /** Searches [request]; the empty state shows its start and target meanwhile. */
    fun search(request: ConnectionRequest) {
        val start = request.startLocation
        val target = request.targetLocation
        // With either location missing, the empty state is not updated, but the search below still
        // runs.
        if (start != null && target != null) {
            SetRequestLocationsCoroutine(this, start, target).run()
        }
        repository.search(request)
    }
}
