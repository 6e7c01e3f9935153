package talnolor

import androidx.lifecycle.LiveData
import de.talnolor.emergencycontact.storage.room.EmergencyContact

/** Room DAO of the emergency_contact table (EmergencyContactDaoImpl is Room's side of it). */
interface EmergencyContactDao {
    fun insert(vararg contacts: EmergencyContact)

    /** All contacts, observed: a change of the table emits the list again. */
    fun get(): LiveData<List<EmergencyContact>>

    fun update(vararg contacts: EmergencyContact)

    fun delete(vararg contacts: EmergencyContact)
}
