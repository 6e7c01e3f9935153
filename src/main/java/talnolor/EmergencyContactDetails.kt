package talnolor

import androidx.lifecycle.MutableLiveData

/** Where a row's emergency SMS is written: the overview screen, whose [EmergencyContactFragment.input] holds the message. */
class EmergencyContactDetails(val m_fragment: EmergencyContactFragment)

/** The message typed on the overview, which its rows send. */
class EmergencyMessageInput {
    val text = MutableLiveData<CharSequence?>()
}
