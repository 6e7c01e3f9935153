package talnolor

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import de.talnolor.android.R
import kotlinx.coroutines.CoroutineScope

/**
 * Loads a connection subscription's connection while the dialog's progress shows; cancelling stops
 * the load. The dialog's result listener opens the details. [completion] is not used.
 */
class ConnectionSelectCoroutine(
    private val activity: FragmentActivity,
    private val navigation: ViewNavigation,
    private val loader: AlternativesLoader,
    private val dialog: SubscriptionDialog,
    private val completion: Any?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        dialog.progressDialog = AlertDialog.Builder(activity)
            .setMessage(R.string.haf_push_load_connection)
            .setOnCancelListener { loader.connectionSearch.cancel() }
            .show()
        loader.load(dialog.ResultListener(activity, navigation))
    }
}
