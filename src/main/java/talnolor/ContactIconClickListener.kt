package talnolor

import android.view.View
import de.talnolor.android.R
import de.talnolor.app.menu.TalnolorBottomSheetMenu

class ContactIconClickListener(val fragment: ContactFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        val handler: ContactIconDialog = fragment.handler
        val childFragmentManager = fragment.childFragmentManager
        // The menu is shown in the fragment's child manager under tag "editContactIconMenu", and
        // picks are routed to the fragment's handler.
        TalnolorBottomSheetMenu(R.menu.haf_emergency_contacts_edit_contact_image_menu, ContactIconMenuListener(handler))
            .show(childFragmentManager, "editContactIconMenu")
    }

}
