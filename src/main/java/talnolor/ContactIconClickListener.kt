/*
 * Each click shows a bottom sheet menu, built from a fixed menu resource, in the screen fragment's
 * child fragment manager. Its item handling wraps the photo helper taken from the fragment's
 * iconHandler.
 */
package talnolor

import android.view.View
import de.talnolor.android.R
import de.talnolor.app.menu.TalnolorBottomSheetMenu

class ContactIconClickListener(val fragment: EmergencyContactScreen) : View.OnClickListener {
    override fun onClick(v: View?) {
        val handler: ContactIconDialog = fragment.iconHandler
        val childFragmentManager = fragment.childFragmentManager
        TalnolorBottomSheetMenu(R.menu.haf_emergency_contacts_edit_contact_image_menu, SmartReviewMenuHandler(EmergencyContactActions(handler.photoHelper)))
            .show(childFragmentManager, "editContactIconMenu")
    }

}
