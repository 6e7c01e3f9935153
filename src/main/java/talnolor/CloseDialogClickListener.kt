/*
 * A dialog button listener that dismisses the dialog, whichever button was clicked.
 */
package talnolor

import android.content.DialogInterface

internal class CloseDialogClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, btnId: Int) {
        dialog.dismiss()
    }
}
