/*
 * Routes each observed change by kind: 0 passes the list's first contact, or null for a null or
 * empty list, to setContact; any other kind passes the value as a String to onPushReceived.
 */
package talnolor

import de.talnolor.emergencycontact.storage.room.EmergencyContact

class ChangeForwarder(
    val kind: Int,
    val target: Any,
) : androidx.lifecycle.Observer<Any?> {
    override fun onChanged(t: Any?) {
        when (kind) {
            0 -> (target as EmergencyContactScreen)
                .viewModel.setContact((t as List<EmergencyContact>?)?.firstOrNull())

            else -> (target as UpdateablePushViewModel).onPushReceived(t as String)
        }
    }
}
