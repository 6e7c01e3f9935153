package talnolor

import de.talnolor.utils.ContactPermissionUtils

/** The user closed the contacts notice: it is not offered again. */
class ContactPermissionDismissAction : () -> Unit {
    override fun invoke() {
        ContactPermissionUtils.setContactPermissionViewDismissed()
    }
}
