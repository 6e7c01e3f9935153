package talnolor

import android.content.DialogInterface
import androidx.fragment.app.DialogFragment

/**
 * Dismisses the dialog of [dialogOwner] when a dialog button is clicked
 */
class DismissClickListener(val dialogOwner: DialogFragment) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        // Does nothing when the owner currently holds no dialog.
        dialogOwner.dialog?.run {
            dismiss()
        }
    }
}
