/*
 * Routes a view click to one of four actions chosen by an integer kind that is fixed at
 * construction. Each branch casts the stored target to the type that action needs. Kind 0 sends an
 * SMS from an emergency-contact screen, 1 passes the click to a report dialog's listener, and 2
 * asks a booking view model to resume usage. Any other value triggers a connection request's
 * header action.
 */
package talnolor

import android.content.DialogInterface
import android.view.View
import androidx.appcompat.app.AlertDialog
import de.talnolor.android.R
import de.talnolor.utils.AppUtils

/**
 * Click listener that runs the action selected by [m_kind] on [m_target].
 */
class DispatchingClickListener : View.OnClickListener {

    private val m_kind: Int
    private val m_target: Any?

    constructor(kind: Int, target: Any?) {
        this.m_kind = kind
        this.m_target = target
    }

    override fun onClick(v: View?) {
        // The kind and the target type must match, because a mismatched pair fails with a
        // ClassCastException at the cast.
        when (this.m_kind) {
            0 -> {
                // Sends the emergency SMS, or tells the user that it cannot be sent
                val item = this.m_target as EmergencyCallItem
                val state = item.state
                if (state == null) {
                    // A missing state or missing details ends the click silently, with no SMS and
                    // no message to the user.
                    return
                }
                val phone = item.contact.phoneNumber
                val details = (state as EmergencyContactState).contact.details
                if (details == null) {
                    return
                }
                details as EmergencyContactDetails
                // A null input text becomes an empty string, so the SMS is still attempted with an
                // empty body.
                val message: String? = if (details.m_fragment.input.text.value != null) details.m_fragment.input.text.value.toString() else ""
                // Only a false result from sendSMS leads to the alert, which has a single OK
                // button with no handler.
                if (!AppUtils.sendSMS(details.m_fragment.requireContext(), message, phone)) {
                    val resId: Int = R.string.haf_emergency_no_sms_app
                    AlertDialog.Builder(details.m_fragment.requireContext())
                            .setTitle(R.string.haf_emergency_not_possible)
                            .setMessage(resId)
                            .setPositiveButton(R.string.haf_ok, null as DialogInterface.OnClickListener?)
                            .show()
                }
            }
            1 -> {
                val dialog = this.m_target as ReportDialog
                val listener = dialog.m_listener
                // The view is asserted non-null, so a null view throws before the listener runs.
                listener.handleClick(v!!)
            }
            2 -> {
                val fragment = this.m_target as BookingDetailsFragment
                fragment.viewModel.performAction(null, "RESUME_USAGE")
            }
            else -> {
                val actions = this.m_target as ConnectionRequestActions
                actions.onHeaderClicked()
            }
        }
    }
}
