package talnolor

import android.content.DialogInterface

/** Closes the dialog whose button was pressed. */
class DismissListener2 : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) = dialog.dismiss()
}
