package talnolor

import androidx.room.RoomSQLiteQuery
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import de.talnolor.emergencycontact.storage.room.EmergencyContact
import java.util.concurrent.Callable

/** The query behind EmergencyContactDaoImpl.get(): run again each time the table changes. */
class ObserveAllCallable(val dao: EmergencyContactDaoImpl, val statement: RoomSQLiteQuery) : Callable<List<EmergencyContact>?> {
    override fun call(): List<EmergencyContact> {
        val cursor = query(dao.database, statement, false, null)
        try {
            val uid = getColumnIndexOrThrow(cursor, "uid")
            val name = getColumnIndexOrThrow(cursor, "name")
            val phone = getColumnIndexOrThrow(cursor, "phoneNumber")
            val bitmap = getColumnIndexOrThrow(cursor, "bitmapStorageId")
            val result = ArrayList<EmergencyContact>(cursor.count)
            while (cursor.moveToNext()) {
                result.add(EmergencyContact(cursor.getInt(uid), cursor.getString(name), cursor.getString(phone), cursor.getInt(bitmap)))
            }
            return result
        } finally {
            cursor.close()
        }
    }

    // The LiveData keeps the statement for every re-run; it is given back once nobody can run it again.
    protected fun finalize() {
        statement.release()
    }
}
