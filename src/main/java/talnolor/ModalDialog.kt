package talnolor

import android.app.Dialog
import android.content.Context
import android.view.View
import de.talnolor.android.R
import de.talnolor.app.MainConfig
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * Asks whether the app may run its tracking session (MARSession): the confirming button turns it
 * on (DismissRunnable), the other leaves it off. Back and taps outside don't close it.
 */
class ModalDialog(context: Context) : Dialog(context) {

    init {
        setCancelable(false)
        setTitle(R.string.haf_tracking_consent_title)
        setContentView(R.layout.haf_dialog_tracking_consent)
        findViewById<View>(R.id.button_tracking_accept).setOnClickListener { DismissRunnable(this).run() }
        findViewById<View>(R.id.button_tracking_decline).setOnClickListener { dismiss() }
    }

    /**
     * The start's question, before the app's other dialogs: asked once, where the app has the
     * tracking session (MAR_SESSION_ENABLED); the start goes on when it is answered.
     */
    class ConsentTask : OptInDialogBase(TaskPriority.OPT_IN) {
        override suspend fun onExecute(taskContext: BaseActivity) {
            if (!MainConfig.instance.getBoolean("MAR_SESSION_ENABLED", false)) return
            val store = PreferenceStoreFactory.getStore("MAR_SESSION")
            if (store.contains("ASKED")) return
            suspendCancellableCoroutine { continuation ->
                val dialog = ModalDialog(taskContext)
                dialog.setOnDismissListener {
                    if (continuation.isActive) {
                        store.putString("ASKED", true.toString())
                        continuation.resume(Unit)
                    }
                }
                continuation.invokeOnCancellation { dialog.dismiss() }
                dialog.show()
            }
        }
    }
}
