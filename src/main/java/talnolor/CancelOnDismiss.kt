package talnolor

import android.content.DialogInterface
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

/** Cancelling the progress dialog stops the work of [scope] that it shows. */
class CancelOnDismiss(private val scope: CoroutineScope) : DialogInterface.OnCancelListener {
    override fun onCancel(dialog: DialogInterface) = scope.cancel()
}
