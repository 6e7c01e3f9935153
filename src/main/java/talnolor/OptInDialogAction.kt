/*
 * Shows the simple opt-in dialog only when SIMPLE_OPT_IN_DIALOG_ID is positive and greater than
 * the last confirmed id stored in DIALOG_ID_STORAGE.
 */
package talnolor

import de.talnolor.app.MainConfig
import de.talnolor.utils.AppUtils
import kotlinx.coroutines.suspendCancellableCoroutine

class OptInDialogAction : OptInDialogBase(TaskPriority.OPT_IN) {
    override suspend fun onExecute(request: BaseActivity) {
        val dialogId = MainConfig.instance.getInt("SIMPLE_OPT_IN_DIALOG_ID", 0)
        val dialogIdStore = PreferenceStoreFactory.getStore("DIALOG_ID_STORAGE")
        // No stored id counts as Int.MIN_VALUE, so any positive id qualifies; a non-numeric stored
        // value makes toInt throw.
        val lastConfirmedId = dialogIdStore.getString("LAST_CONFIRMED_ID")?.toInt() ?: Int.MIN_VALUE
        if (dialogId > 0 && dialogId > lastConfirmedId) {
            suspendCancellableCoroutine { continuation ->
                AppUtils.runOnUiThread(OptInDialogRunnable(request, continuation, this))
            }
        }
    }

}
