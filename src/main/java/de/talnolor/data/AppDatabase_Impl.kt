/*
 * Wires the Room database for a single ShortcutCandidate table at schema version 1.
 * createOpenHelper hands Room a delegate that creates, drops and validates the table and forwards
 * create, open and destructive-migration events to the registered callbacks. clearAllTables
 * empties the table and compacts the file. getDao lazily builds one shared
 * ShortcutCandidateDao_Impl bound to this database.
 */
package de.talnolor.data

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import androidx.room.RoomOpenHelper
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.dropFtsSyncTriggers
import androidx.room.util.TableInfo
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import talnolor.ShortcutCandidateDao
import talnolor.ShortcutCandidateDao_Impl
import java.util.Arrays
import java.util.Collections

class AppDatabase_Impl: AppDatabase() {
    /**
     * Volatile so that a DAO published inside the synchronized block in getDao is visible to
     * threads that read it without the lock.
     */
    @Volatile
    private var _shortcutCandidateDao: ShortcutCandidateDao_Impl? = null
    /**
     * The tracker watches only ShortcutCandidate. There are no shadow tables and no views.
     */
    protected override fun createInvalidationTracker(): InvalidationTracker {
        val _shadowTablesMap: HashMap<String, String> =  HashMap<String, String>(0)
        val _viewTables: HashMap<String, Set<String>> =  HashMap<String, Set<String>>(0)
        return InvalidationTracker(this, _shadowTablesMap, _viewTables, "ShortcutCandidate")
    }

    protected override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
        // The delegate's argument is the schema version that RoomOpenHelper compares with the
        // version stored in the file.
        val _openCallback: SupportSQLiteOpenHelper.Callback = RoomOpenHelper(config, object : RoomOpenHelper.Delegate(1) {
            public override fun createAllTables(db: SupportSQLiteDatabase) {
                // systemId is the primary key. payload and lastUsage are the only nullable
                // columns.
                db.execSQL("CREATE TABLE IF NOT EXISTS `ShortcutCandidate` (`systemId` TEXT NOT NULL, `type` TEXT NOT NULL, `key` TEXT NOT NULL, `payload` TEXT, `registered` INTEGER NOT NULL, `priority` INTEGER NOT NULL, `lastUsage` INTEGER, PRIMARY KEY(`systemId`))")
                // A unique index on (type, key), so inserting a second row with the same pair
                // fails as a constraint violation.
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_ShortcutCandidate_type_key` ON `ShortcutCandidate` (`type`, `key`)")
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
                // Writes the identity hash that RoomOpenHelper later compares with the hash passed
                // after this delegate.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'c340ca227bb0fccfedbe9ba9223069dc')")
            }

            // Used when Room rebuilds the schema destructively. After the table is dropped, every
            // registered callback gets onDestructiveMigration.
            public override fun dropAllTables(db: SupportSQLiteDatabase) {
                db.execSQL("DROP TABLE IF EXISTS `ShortcutCandidate`")
                val _callbacks: List<RoomDatabase.Callback>? = mCallbacks
                if (_callbacks != null) {
                    for (_callback: RoomDatabase.Callback? in _callbacks) {
                        _callback!!.onDestructiveMigration(db)
                    }
                }
            }

            public override fun onCreate(db: SupportSQLiteDatabase) {
                val _callbacks: List<RoomDatabase.Callback>? = mCallbacks
                if (_callbacks != null) {
                    for (_callback: RoomDatabase.Callback? in _callbacks) {
                        _callback!!.onCreate(db)
                    }
                }
            }

            public override fun onOpen(db: SupportSQLiteDatabase) {
                // mDatabase must be set before the invalidation tracker is initialised, and the
                // tracker before user callbacks, so that onOpen callbacks see a ready database.
                mDatabase = db
                internalInitInvalidationTracker(db)
                val _callbacks: List<RoomDatabase.Callback>? = mCallbacks
                if (_callbacks != null) {
                    for (_callback: RoomDatabase.Callback? in _callbacks) {
                        _callback!!.onOpen(db)
                    }
                }
            }

            public override fun onPreMigrate(db: SupportSQLiteDatabase) {
                dropFtsSyncTriggers(db)
            }

            public override fun onPostMigrate(db: SupportSQLiteDatabase) {
            }

            // Builds the expected table description and compares it with what TableInfo.read finds
            // in the file. Any difference in columns, nullability, primary-key position or indices
            // fails validation.
            public override fun onValidateSchema(db: SupportSQLiteDatabase): RoomOpenHelper.ValidationResult {
                val _columnsShortcutCandidate: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(7)
                // The fourth argument is the primary-key position: 1 for systemId, 0 for every
                // other column.
                _columnsShortcutCandidate.put("systemId", TableInfo.Column("systemId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsShortcutCandidate.put("type", TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsShortcutCandidate.put("key", TableInfo.Column("key", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsShortcutCandidate.put("payload", TableInfo.Column("payload", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsShortcutCandidate.put("registered", TableInfo.Column("registered", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsShortcutCandidate.put("priority", TableInfo.Column("priority", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsShortcutCandidate.put("lastUsage", TableInfo.Column("lastUsage", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                val _foreignKeysShortcutCandidate: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
                val _indicesShortcutCandidate: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(1)
                _indicesShortcutCandidate.add(TableInfo.Index("index_ShortcutCandidate_type_key", true, Arrays.asList("type", "key"), Arrays.asList("ASC", "ASC")))
                val _infoShortcutCandidate: TableInfo = TableInfo("ShortcutCandidate", _columnsShortcutCandidate, _foreignKeysShortcutCandidate, _indicesShortcutCandidate)
                val _existingShortcutCandidate: TableInfo = TableInfo.read(db, "ShortcutCandidate")
                // On a mismatch the message prints both the expected and the found descriptions,
                // to show which column or index differs.
                if (!_infoShortcutCandidate.equals(_existingShortcutCandidate)) {
                    return RoomOpenHelper.ValidationResult(false, "ShortcutCandidate(de.talnolor.shortcuts.ShortcutCandidate).\n"
                            + " Expected:\n" + _infoShortcutCandidate + "\n"
                            + " Found:\n" + _existingShortcutCandidate)
                }
                return RoomOpenHelper.ValidationResult(true, null)
            }
        }, "c340ca227bb0fccfedbe9ba9223069dc", "bedb3ab7fbdb817f678607ec5194cb37")
        // The helper uses the database name and SQLite factory that the configuration supplies.
        val _sqliteConfig: SupportSQLiteOpenHelper.Configuration = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build()
        val _helper: SupportSQLiteOpenHelper = config.sqliteOpenHelperFactory.create(_sqliteConfig)
        return _helper
    }

    public override fun clearAllTables() {
        // Throws when called on the main thread, because the delete and the VACUUM below block.
        super.assertNotMainThread()
        val _db: SupportSQLiteDatabase = super.openHelper.writableDatabase
        try {
            super.beginTransaction()
            _db.execSQL("DELETE FROM `ShortcutCandidate`")
            super.setTransactionSuccessful()
        } finally {
            // The cleanup runs even when the delete fails. The FULL checkpoint flushes the
            // write-ahead log into the main file first.
            super.endTransaction()
            _db.query("PRAGMA wal_checkpoint(FULL)").close()
            // SQLite cannot VACUUM inside a transaction, so compaction is skipped when a caller's
            // outer transaction is still open.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM")
            }
        }
    }

    public override fun getAutoMigrations(autoMigrationSpecs: Map<Class<out AutoMigrationSpec>,
            AutoMigrationSpec>): List<Migration> {
        // No automatic migrations are defined, so the returned list is empty.
        val _autoMigrations: MutableList<Migration> = ArrayList<Migration>()
        return _autoMigrations
    }

    public override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> {
        val _typeConvertersMap: HashMap<Class<*>, List<Class<*>>> = HashMap<Class<*>, List<Class<*>>>()
        // The DAO is registered with an empty list, meaning it needs no type converters.
        _typeConvertersMap.put(ShortcutCandidateDao::class.java, Collections.emptyList())
        return _typeConvertersMap
    }

    public override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> {
        val _autoMigrationSpecsSet: HashSet<Class<out AutoMigrationSpec>> = HashSet<Class<out AutoMigrationSpec>>()
        return _autoMigrationSpecsSet
    }

    public override fun getDao(): ShortcutCandidateDao {
        // Double-checked locking: the fast path skips the lock once the DAO exists, and the second
        // null check inside the lock stops two threads from each creating one.
        if (_shortcutCandidateDao != null) {
            return _shortcutCandidateDao!!
        } else {
            synchronized(this) {
                if(_shortcutCandidateDao == null) {
                    _shortcutCandidateDao = ShortcutCandidateDao_Impl(this)
                }
                return _shortcutCandidateDao!!
            }
        }
    }
}
