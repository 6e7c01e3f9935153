package talnolor

import android.content.DialogInterface

/**
 * Cancel button: the dialog is cancelled, so its cancel listeners run and nothing is handed over.
 */
class CancelClickListener : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog?.cancel()
    }
}
