/*
 * Gives one shared access point to the emergency contact table. The contact list comes as LiveData
 * from the DAO; insert, update and delete are queued on one background thread, so they run one at
 * a time in call order. Callers get nothing back to wait on.
 */
package haf

import android.content.Context
import androidx.lifecycle.LiveData
import de.talnolor.emergencycontact.storage.room.EmergencyContact
import de.talnolor.emergencycontact.storage.room.EmergencyContactDatabase
import java.util.concurrent.Executors

/** The stored emergency contacts; writes go to a background thread, the list follows them through Room. */
class EmergencyContactRepository private constructor(context: Context) {
    private val dao = EmergencyContactDatabase.getInstance(context).emergencyContactDao()
    private val io = Executors.newSingleThreadExecutor()

    val contactList: LiveData<List<EmergencyContact>> = dao.get()

    fun insert(contact: EmergencyContact) = io.execute { dao.insert(contact) }

    fun update(contact: EmergencyContact) = io.execute { dao.update(contact) }

    fun delete(contact: EmergencyContact) = io.execute { dao.delete(contact) }

    companion object {
        @Volatile
        private var instance: EmergencyContactRepository? = null

        @JvmStatic
        fun getInstance(context: Context): EmergencyContactRepository = instance ?: synchronized(this) {
            // Only the application context is kept, so an activity passed in is not held for the
            // life of the process.
            instance ?: EmergencyContactRepository(context.applicationContext).also { instance = it }
        }
    }
}
