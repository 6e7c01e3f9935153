/*
 * Writes emergency contacts into the emergency_contact table through Room, binding each entity's
 * fields to the insert statement in column order.
 */
package talnolor

import androidx.room.EntityInsertionAdapter
import androidx.sqlite.db.SupportSQLiteStatement
import de.talnolor.emergencycontact.storage.room.EmergencyContact
import de.talnolor.emergencycontact.storage.room.EmergencyContactDatabase

/** Room's insertion adapter of EmergencyContactDaoImpl; a uid of 0 lets SQLite give the row its id. */
class EmergencyContactInsertAdapter(val dao: EmergencyContactDaoImpl, database: EmergencyContactDatabase) :
    EntityInsertionAdapter<EmergencyContact>(database) {
    /**
     * OR REPLACE means a uid that already has a row overwrites that row instead of failing.
     */
    override fun createQuery(): String =
        "INSERT OR REPLACE INTO `emergency_contact` (`uid`,`name`,`phoneNumber`,`bitmapStorageId`) VALUES (nullif(?, 0),?,?,?)"

    override fun bind(statement: SupportSQLiteStatement, entity: EmergencyContact) {
        // Parameters are numbered from 1, in the order of the column list.
        statement.bindLong(1, entity.uid.toLong())
        statement.bindString(2, entity.name)
        statement.bindString(3, entity.phoneNumber)
        statement.bindLong(4, entity.bitmapStorageId.toLong())
    }
}
