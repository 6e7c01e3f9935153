/*
 * Writes an edited emergency contact back over its row, matching the row by uid.
 */
package talnolor

import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.sqlite.db.SupportSQLiteStatement
import de.talnolor.emergencycontact.storage.room.EmergencyContact
import de.talnolor.emergencycontact.storage.room.EmergencyContactDatabase

/** Room's update adapter of EmergencyContactDaoImpl: the row of the contact's uid gets its values. */
class EmergencyContactUpdateAdapter(val dao: EmergencyContactDaoImpl, database: EmergencyContactDatabase) :
    EntityDeletionOrUpdateAdapter<EmergencyContact>(database) {
    /**
     * OR ABORT stops the statement and undoes its changes on a constraint conflict. A uid with no
     * row changes nothing.
     */
    override fun createQuery(): String =
        "UPDATE OR ABORT `emergency_contact` SET `uid` = ?,`name` = ?,`phoneNumber` = ?,`bitmapStorageId` = ? WHERE `uid` = ?"

    override fun bind(statement: SupportSQLiteStatement, entity: EmergencyContact) {
        statement.bindLong(1, entity.uid.toLong())
        statement.bindString(2, entity.name)
        statement.bindString(3, entity.phoneNumber)
        statement.bindLong(4, entity.bitmapStorageId.toLong())
        // The uid is bound twice, as the new value and as the WHERE key, so the row's id never
        // changes.
        statement.bindLong(5, entity.uid.toLong())
    }
}
