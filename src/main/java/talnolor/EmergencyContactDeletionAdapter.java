/*
 * Room adapter that deletes an emergency_contact row by uid, binding each entity's uid into the
 * one placeholder of its DELETE statement.
 */
package talnolor;

import de.talnolor.emergencycontact.storage.room.EmergencyContact;
import de.talnolor.emergencycontact.storage.room.EmergencyContactDatabase;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class EmergencyContactDeletionAdapter
        extends EntityDeletionOrUpdateAdapter
{
    public EmergencyContactDeletionAdapter(EmergencyContactDatabase database)
    {
        super(database);
    }

    @Override
    public final String createQuery()
    {
        return "DELETE FROM `emergency_contact` WHERE `uid` = ?";
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object entity)
    {
        // Index 1 is the first placeholder; an entity that is not an EmergencyContact fails here
        // with ClassCastException.
        statement.bindLong(1, ((EmergencyContact)entity).getUid());
    }
}
