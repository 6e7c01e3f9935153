package de.talnolor.app.menu.actions

import de.talnolor.android.R
import talnolor.BaseActivity
import talnolor.EmergencyContactFragment
import talnolor.TitledMenuAction

/**
 * Menu action that opens the emergency contacts, from where an emergency SMS is sent.
 */
class ShowEmergencyMenuAction(private val contextProvider: ContextProvider) : TitledMenuAction(R.string.haf_title_emergency_contacts) {
    /** Where the action finds the activity that it opens the contacts in, once it is picked. */
    interface ContextProvider : talnolor.ContextProvider

    override fun execute() {
        (contextProvider.context as BaseActivity).viewNavigation.show(EmergencyContactFragment(), 7)
    }
}
