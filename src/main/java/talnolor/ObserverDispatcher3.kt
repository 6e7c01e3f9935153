/*
 * Observer whose kind picks the behaviour. With kind 0, target is cast to an emergency contact
 * section and the value is a phone string. With any other kind, target is cast to an XBookFragment
 * and the value is a string resource id, which is shown in an OK dialog.
 */
package talnolor

import androidx.lifecycle.Observer
import androidx.appcompat.app.AlertDialog
import de.talnolor.android.R
import de.talnolor.tariff.xbook.ui.XBookFragment
import haf.EmergencyContactViewModel

public class ObserverDispatcher3(
        public val kind: Int,
        public val target: Any
) : Observer<Any?> {
    override fun onChanged(o: Any?) {
        when (kind) {
            0 -> {
                val section = target as EmergencyContactViewModel.ContactSection
                val v = o as String?
                section.viewModel.run {
                    section.formatted = EmergencyContactViewModel.formatPhone(v)
                    val current = contact
                    // A missing stored contact always counts as changed; otherwise only a
                    // differing phone number does.
                    section.changed = current == null || current.phoneNumber != v
                    section.update()
                }
            }
            else -> {
                val fragment = target as XBookFragment
                val descResId = o as Int
                AlertDialog.Builder(fragment.requireContext())
                        .setMessage(fragment.requireContext().getString(descResId))
                        .setPositiveButton(R.string.haf_ok, CloseDialogClickListener())
                        .create().show()
            }
        }
    }
}
