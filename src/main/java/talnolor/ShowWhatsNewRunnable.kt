/*
 * Shows the what's-new dialog, tracks the screen view, and resumes the waiting coroutine once the
 * dialog is dismissed. If the coroutine is cancelled first, the dialog is dismissed instead.
 */
package talnolor

import de.talnolor.tracking.Webbug
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

class ShowWhatsNewRunnable(
    private val holder: BaseActivity,
    private val continuation: CancellableContinuation<Unit>
) : Runnable {
    override fun run() {
        val dialog = WhatsNewDialog(holder)
        Webbug.trackScreen(holder, "whatsnew")
        val materialDialog = dialog.dialog
        materialDialog.setOnDismissListener {
            dialog.dialog.dismiss()
            continuation.resume(Unit)
        }
        materialDialog.show()
        continuation.invokeOnCancellation {
            dialog.dialog.dismiss()
        }
    }
}
