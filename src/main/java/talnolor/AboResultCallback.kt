package talnolor

import android.app.ProgressDialog
import de.talnolor.android.R
import de.talnolor.data.ConnectionPushAbo
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen
import de.talnolor.utils.UiUtils

/**
 * A connection's stored trip alarm, read for its details (LoadingState.requestAbo): the details'
 * form edits it; one deleted meanwhile is told.
 */
class AboResultCallback(
    private val screen: ConnectionDetailsScreen,
    private val dialog: ProgressDialog,
    @Suppress("UNUSED_PARAMETER") abo: ConnectionPushAbo
) {
    fun onResult(loaded: PushAbo?) {
        dialog.dismiss()
        if (loaded != null) screen.editAbo(loaded, true) else UiUtils.showToast(screen.requireContext(), screen.getString(R.string.haf_push_load_failed))
    }
}
