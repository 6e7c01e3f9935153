package talnolor;

import de.talnolor.emergencycontact.storage.room.EmergencyContact;
import de.talnolor.emergencycontact.storage.room.EmergencyContactDatabase;

public final class EmergencyContactDeletionAdapter
        extends EntityDeletionAdapter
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
    public final void bind(SqliteStatement statement, Object entity)
    {
        statement.bindLong(((EmergencyContact)entity).getUid(), 1);
    }
}
