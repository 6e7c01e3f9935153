package haf

import de.talnolor.app.MainConfig
import android.app.Application
import android.telephony.PhoneNumberUtils
import android.view.View
import android.widget.TextView
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import de.talnolor.emergencycontact.storage.room.EmergencyContact
import java.util.Locale

class EmergencyContactViewModel(application: Application) : AndroidViewModel(application) {

    companion object {

        /**
         * Both values are read once from MainConfig when the class loads and are shared by every
         * instance.
         */
        val limitEnabled: Boolean = MainConfig.instance.getBoolean("EMERGENCY_CONTACT_LIMIT_ENABLED", false)
        val maxCount: Int = MainConfig.instance.getInt("EMERGENCY_CONTACT_MAX_COUNT", 5)

        /** The number as it is written in the device's region; one that can't be read stays as typed. */
        fun formatPhone(number: String?): String? =
            number?.let { PhoneNumberUtils.formatNumber(it, Locale.getDefault().country) ?: it }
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

    /**
     * The phone number part of a contact's screen: the typed number as it is dialled, shown under
     * the field while it is not the stored contact's ([changed]).
     */
    class ContactSection(val viewModel: EmergencyContactViewModel, private val label: TextView) {
        var formatted: String? = null
        var changed = false

        fun update() {
            label.text = formatted
            label.visibility = if (changed && !formatted.isNullOrEmpty()) View.VISIBLE else View.GONE
        }
    }
}
