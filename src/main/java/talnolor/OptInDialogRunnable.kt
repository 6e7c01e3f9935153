/*
 * Shows a non-cancelable opt-in dialog and ties its outcome to a suspended coroutine. run builds
 * the dialog and inflates the opt-in layout. It wires the accept button to a listener that records
 * the confirmation, dismisses the dialog and resumes the continuation. It also registers a
 * cancellation callback that dismisses the dialog. The coroutine therefore resumes only through
 * the accept button, or ends through cancellation.
 */
package talnolor

import de.talnolor.app.MainConfig
import android.content.Context
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import de.talnolor.android.R
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

class OptInDialogRunnable(
    private val context: Context, private val continuation: CancellableContinuation<Unit>,
    private val optIn: OptInDialogAction) : Runnable {
    override fun run() {
        val builder = AlertDialog.Builder(context)
        builder.setCancelable(false)
        builder.setTitle(R.string.haf_optin_title)
        val dialog = builder.create()
        val layout_dlg_message = LayoutInflater.from(context).inflate(R.layout.haf_dialog_optin, null)
        layout_dlg_message.findViewById<View>(R.id.accept_button).setOnClickListener(
            OptInConfirmListener(optIn, dialog, continuation))
        val dlg_message = layout_dlg_message.findViewById<TextView>(R.id.dlg_message)
        // Lets links in the message text respond to taps.
        dlg_message.movementMethod = LinkMovementMethod.getInstance()
        dialog.setView(layout_dlg_message)
        dialog.show()
        // Registered after show, so cancelling the coroutine closes a dialog that is already
        // visible.
        continuation.invokeOnCancellation(OptInDismissCallback(dialog))
    }

    private class OptInDismissCallback(private val dialog: AlertDialog) : (Throwable?) -> Unit {
        override fun invoke(t: Throwable?) {
            dialog.dismiss();
        }
    }

    private class OptInConfirmListener(private val optIn: OptInDialogAction, private val dialog: AlertDialog, private val continuation: CancellableContinuation<Unit>) : View.OnClickListener {
        override fun onClick(v: View) {
            // Remember which opt-in dialog version was confirmed
            val storage = PreferenceStoreFactory.getStore("DIALOG_ID_STORAGE")
            // Copies the configured dialog id, or 0 when none is set, into the dialog storage as a
            // string.
            val lastConfirmedId = MainConfig.instance.getInt("SIMPLE_OPT_IN_DIALOG_ID", 0)
            storage.putString("LAST_CONFIRMED_ID", lastConfirmedId.toString())
            dialog.dismiss()
            continuation.resume(Unit)
        }

    }
}
