package talnolor

import android.content.Context
import android.content.DialogInterface
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import de.talnolor.android.R

/** Asks [message] with Yes and Cancel; Yes runs the listener given to [show]. */
class ConfirmDialog(private val context: Context?, @StringRes private val message: Int) {
    fun show(onConfirm: DialogInterface.OnClickListener) {
        val context = requireNotNull(context) { "the dialog needs the screen's context" }
        AlertDialog.Builder(context)
            .setMessage(message)
            .setPositiveButton(R.string.haf_yes, onConfirm)
            .setNegativeButton(R.string.haf_cancel, null)
            .show()
    }
}

/** Restores the defaults of the settings screen's preferences. */
class ResetSettingsAction(private val fragment: SettingsFragment) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        fragment.viewModel.resetDefaults()
    }
}
