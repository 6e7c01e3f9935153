package talnolor

import android.content.DialogInterface

/**
 * Dismiss listener that delegates onDismiss callback to a supplied callback.
 */
class DismissListener(val callback: () -> Unit) : DialogInterface.OnDismissListener {

    /**
     * Calls the callback on every dismiss and ignores the dialog.
     */
    override fun onDismiss(dialog: DialogInterface) {
        callback()
    }
}
