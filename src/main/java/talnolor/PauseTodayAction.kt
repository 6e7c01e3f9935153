package talnolor

import com.google.android.material.snackbar.Snackbar
import de.talnolor.app.dataflow.scopedViewModelProvider
import de.talnolor.utils.material.SnackbarUtils

/**
 * Pauses the abo loaded on [screen] for today, or resumes it, and tells the user how it went:
 * [message] on success, the reason otherwise.
 */
class PauseTodayAction(
    private val screen: BaseScreenFragment,
    private val paused: Boolean,
    private val message: String,
) {
    suspend fun run() {
        // The screen's scope holds the same PushEditViewModel that the screen shows.
        val model = screen.scopedViewModelProvider()[PushEditViewModel::class.java]
        val text = when (val result = model.pauseAboToday(paused)) {
            is PushAboUpdater.Result.Done -> message
            is PushAboUpdater.Result.Failure -> result.message[screen.requireContext()]
        } ?: return
        SnackbarUtils.createSnackbar(screen.view, text, Snackbar.LENGTH_SHORT)?.show()
    }
}
