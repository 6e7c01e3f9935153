package talnolor

import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import de.talnolor.android.R
import de.talnolor.utils.launchWithCallback
import kotlinx.coroutines.Job

/**
 * A screen that opens the results of a chosen search ([selection]) once the app is ready for it
 * (AppHolder.initialize), with a wait dialog meanwhile; DialogCallback ends the wait.
 */
abstract class ContentFragment : BaseScreenFragment() {

    /** The wait for the app; cancelling the dialog cancels it. */
    @JvmField
    var pendingRequest: Job? = null

    @JvmField
    var selection: ConnectionRequest? = null

    lateinit var navigator: ViewNavigation

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        navigator = getNavController()
    }

    /** Shows the results of [request], from now. */
    fun openSelection(request: ConnectionRequest) {
        pendingRequest?.cancel()
        selection = request
        val dialog = AlertDialog.Builder(requireContext())
            .setMessage(R.string.haf_universallink_wait)
            .setOnCancelListener { pendingRequest?.cancel(); pendingRequest = null }
            .show()
        // The app may be ready at once: the callback has then cleared the request already.
        pendingRequest = lifecycleScope.launchWithCallback(DialogCallback(this, dialog)) { AppHolder.initialize(requireContext()) }.takeIf { it.isActive }
    }
}
