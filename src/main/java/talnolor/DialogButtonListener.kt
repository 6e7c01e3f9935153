/*
 * Closes the share-location sheet, then builds a ConnectionExportViewModel from its activity,
 * location and selected time and shows that model's dialog when it has one.
 */
package talnolor

import android.view.View

class DialogButtonListener(val dialog: ShareLocationSheet) : View.OnClickListener {
    override fun onClick(view: View?) {
        dialog.dismiss()

        val time = dialog.selectedTime
        val activity = dialog.activity
        val location = dialog.location
        val exportModel = ConnectionExportViewModel(activity, null, location, time)
        exportModel.dialog?.show()
    }
}
