/*
 * Implements EmergencyContactDao over a Room database. Insert, update and delete each hand the
 * whole vararg batch to their adapter inside one transaction, and get returns LiveData that
 * re-runs its query whenever the emergency_contact table changes. The three adapters are built
 * once in init from the same database, and the insert and update adapters also receive this DAO. A
 * DrawableStorageMapper type converter is fetched lazily, cached per instance and reachable
 * through the companion's cachedDaoOf.
 */
package talnolor

import de.talnolor.emergencycontact.storage.room.EmergencyContact
import de.talnolor.emergencycontact.storage.room.EmergencyContactDatabase
import androidx.lifecycle.LiveData
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery

class EmergencyContactDaoImpl(database : EmergencyContactDatabase) : EmergencyContactDao {
    val database : RoomDatabase
    val insertionAdapter: EmergencyContactInsertAdapter
    val deletionAdapter: EmergencyContactDeletionAdapter
    val updateAdapter: EmergencyContactUpdateAdapter
    /**
     * Stays null until getCachedDao first runs, so code that reads this public field directly can
     * still see null.
     */
    @JvmField var cachedDao: DrawableStorageMapper? = null

    init {
        this.database = database
        insertionAdapter = EmergencyContactInsertAdapter(this, database)
        deletionAdapter = EmergencyContactDeletionAdapter(database)
        updateAdapter = EmergencyContactUpdateAdapter(this, database)
    }

    override fun insert(vararg contacts: EmergencyContact) {
        // Fails fast when called from inside a suspending transaction, where this blocking
        // transaction must not be opened.
        database.assertNotSuspendingTransaction()
        database.beginTransaction()
        try {
            insertionAdapter.insert(contacts)
            database.setTransactionSuccessful()
        } finally {
            // Runs even when the adapter throws; if setTransactionSuccessful was not reached, Room
            // rolls back every row of the batch, so a batch is all-or-nothing.
            database.endTransaction()
        }
    }

    override fun get(): LiveData<List<EmergencyContact>> {
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire("SELECT * FROM emergency_contact", 0)
        // The query takes zero bind arguments. The callable runs it again each time the
        // emergency_contact table is invalidated, and false means it does not run inside a
        // transaction.
        return database.invalidationTracker.createLiveData(arrayOf<String>("emergency_contact"), false, ObserveAllCallable(this, _statement))
    }

    private fun getCachedDao(): DrawableStorageMapper? {
        // Synchronized on this so that concurrent callers share one converter lookup instead of
        // racing on the field.
        synchronized(this) { if (cachedDao == null) cachedDao = database.getTypeConverter(DrawableStorageMapper::class.java); return cachedDao }
    }

    override fun update(vararg contacts: EmergencyContact) {
        database.assertNotSuspendingTransaction()
        database.beginTransaction()
        try {
            updateAdapter.handleMultiple(contacts)
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }

    override fun delete(vararg contacts: EmergencyContact) {
        database.assertNotSuspendingTransaction()
        database.beginTransaction()
        try {
            deletionAdapter.handleMultiple(contacts)
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }

    companion object {
        @JvmStatic
        fun cachedDaoOf(dao: EmergencyContactDaoImpl): DrawableStorageMapper? {
            return dao.getCachedDao()
        }
    }
}
