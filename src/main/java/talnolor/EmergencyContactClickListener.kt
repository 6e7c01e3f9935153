/*
 * Opens the detail screen for its contact when clicked, through the view holder's contact click
 * listener; if that listener is null, the click does nothing.
 */
package talnolor

import android.view.View
import de.talnolor.emergencycontact.storage.room.EmergencyContact

/**
 * @see EmergencyContactViewHolder
 */
public class EmergencyContactClickListener(
    val owner: EmergencyContactViewHolder,
    val contact: EmergencyContact
) : View.OnClickListener {
    override fun onClick(v: View?) {
        owner.contactClickListener?.let {
            it.screen.openContactDetail(contact)
        }
    }
}
