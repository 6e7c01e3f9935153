package talnolor

import android.content.Context
import androidx.lifecycle.lifecycleScope
import de.talnolor.data.push.PushAboRepositoryHolder
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * The wait of a details screen while its connection's stored subscription is read
 * (ConnectionAboDialogRunnable); its constants are the loading states of a stored ticket's content,
 * as the tickets database keeps them (text).
 */
class LoadingState(@Suppress("UNUSED_PARAMETER") context: Context, private val screen: ConnectionDetailsScreen) {
    private var job: Job? = null

    /** The stored subscription [aboId] (null when gone) to [callback] while the screen lives; [cancel] drops it. */
    fun requestAbo(aboId: String, callback: AboResultCallback) {
        job = screen.lifecycleScope.launch { callback.onResult(PushAboRepositoryHolder.instance.getAbo(aboId)) }
    }

    fun cancel() {
        job?.cancel()
    }

    companion object {
        const val PROGRESS = "PROGRESS"
        const val LOADED = "LOADED"
        const val ERROR = "ERROR"
    }
}

/** Cancelling the wait's progress dialog drops the request. */
class CancelLoadingListener(private val loading: LoadingState) : android.content.DialogInterface.OnCancelListener {
    override fun onCancel(dialog: android.content.DialogInterface) = loading.cancel()
}
