package haf

import de.talnolor.app.MainConfig
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import de.talnolor.emergencycontact.storage.room.EmergencyContact

class EmergencyContactViewModel(application: Application) : AndroidViewModel(application) {

    companion object {

        /**
         * Both values are read once from MainConfig when the class loads and are shared by every
         * instance.
         */
        val limitEnabled: Boolean = MainConfig.instance.getBoolean("EMERGENCY_CONTACT_LIMIT_ENABLED", false)
        val maxCount: Int = MainConfig.instance.getInt("EMERGENCY_CONTACT_MAX_COUNT", 5)
    }

    /**
     * limitedContacts below filters this list by its size.
     */
    val contacts: LiveData<List<EmergencyContact>> = EmergencyContactRepository.getInstance(application).contactList

    // true while another contact may still be added
    val limitedContacts = contacts.map { !limitEnabled || it.size < maxCount }

    /** The contact that a contact's screen edits; null while none is loaded, and for a new one. */
    val contactData = MutableLiveData<EmergencyContact?>()
    val contact: EmergencyContact? get() = contactData.value

    fun setContact(contact: EmergencyContact?) {
        contactData.value = contact
    }

    fun deleteContact(contact: EmergencyContact) = EmergencyContactRepository.getInstance(getApplication()).delete(contact)

}
