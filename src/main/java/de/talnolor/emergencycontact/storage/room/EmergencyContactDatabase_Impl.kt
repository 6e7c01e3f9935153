/*
 * Implements the emergency contacts' Room database by hand: one emergency_contact table at schema
 * version 1, an open helper that creates it, and one lazily made DAO. RoomOpenHelper creates the
 * table and records the identity hash on a fresh file and checks that hash on later opens, then
 * calls onOpen, where the invalidation tracker starts. clearAllTables empties the table inside a
 * transaction.
 */
package de.talnolor.emergencycontact.storage.room

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenHelper
import androidx.room.util.TableInfo
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import talnolor.EmergencyContactDao
import talnolor.EmergencyContactDaoImpl

class EmergencyContactDatabase_Impl : EmergencyContactDatabase() {
    @Volatile
    private var _dao: EmergencyContactDao? = null

    /**
     * Only emergency_contact is tracked, so observers of contact queries hear about changes to
     * that table.
     */
    override fun createInvalidationTracker(): InvalidationTracker =
        InvalidationTracker(this, HashMap<String, String>(0), HashMap<String, Set<String>>(0), "emergency_contact")

    override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
        val _openCallback = RoomOpenHelper(config, object : RoomOpenHelper.Delegate(1) {
            override fun createAllTables(db: SupportSQLiteDatabase) {
                // AUTOINCREMENT makes SQLite hand out row ids that are not reused after contacts
                // are deleted.
                db.execSQL("CREATE TABLE IF NOT EXISTS `emergency_contact` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `phoneNumber` TEXT NOT NULL, `bitmapStorageId` INTEGER NOT NULL)")
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
                // The hash in the master table's fixed row is what later opens compare with
                // IDENTITY_HASH.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '$IDENTITY_HASH')")
            }

            override fun dropAllTables(db: SupportSQLiteDatabase) {
                db.execSQL("DROP TABLE IF EXISTS `emergency_contact`")
                // mCallbacks may be null, and then no callback is told about the dropped data.
                mCallbacks?.forEach { it.onDestructiveMigration(db) }
            }

            override fun onCreate(db: SupportSQLiteDatabase) {
                mCallbacks?.forEach { it.onCreate(db) }
            }

            override fun onOpen(db: SupportSQLiteDatabase) {
                // Set before the callbacks run, so they can already query and observe the table.
                mDatabase = db
                internalInitInvalidationTracker(db)
                mCallbacks?.forEach { it.onOpen(db) }
            }

            override fun onPreMigrate(db: SupportSQLiteDatabase) {}

            override fun onPostMigrate(db: SupportSQLiteDatabase) {}

            // An empty column list from TableInfo.read means the table does not exist; the
            // existing columns are not compared with the entity's.
            override fun onValidateSchema(db: SupportSQLiteDatabase): RoomOpenHelper.ValidationResult =
                if (TableInfo.read(db, "emergency_contact").columns.isEmpty()) RoomOpenHelper.ValidationResult(false, "emergency_contact missing")
                else RoomOpenHelper.ValidationResult(true, null)
        }, IDENTITY_HASH, IDENTITY_HASH)
        val _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build()
        return config.sqliteOpenHelperFactory.create(_sqliteConfig)
    }

    override fun clearAllTables() {
        super.assertNotMainThread()
        val _db = super.openHelper.writableDatabase
        try {
            // endTransaction in finally rolls the delete back unless setTransactionSuccessful was
            // reached.
            super.beginTransaction()
            _db.execSQL("DELETE FROM `emergency_contact`")
            super.setTransactionSuccessful()
        } finally {
            super.endTransaction()
        }
    }

    override fun emergencyContactDao(): EmergencyContactDao {
        // Double-checked: the unlocked read serves later calls, and the check inside synchronized
        // keeps two threads from each making a DAO.
        _dao?.let { return it }
        synchronized(this) {
            if (_dao == null) _dao = EmergencyContactDaoImpl(this)
            return _dao!!
        }
    }

    private companion object {
        /**
         * Must match the hash stored in an existing file, or RoomOpenHelper fails the open.
         */
        const val IDENTITY_HASH = "4b7e1d2c9a3f4e8b8c6d0a1f2e3b5c7d"
    }
}
