/*
 * Implements the Room database behind PushDatabase: it creates the five push tables, checks their
 * shape after a migration, clears them, reports them to the invalidation tracker and hands out the
 * DAO. Room calls createOpenHelper first. The RoomOpenHelper built there runs createAllTables and
 * onCreate for a new file, or the builder's migrations, onPostMigrate and onValidateSchema for a
 * version-1 file, and onOpen on every open. onOpen stores the handle in mDatabase and starts the
 * invalidation tracker. The same five-table list appears in createAllTables, dropAllTables,
 * onValidateSchema, createInvalidationTracker and clearAllTables, and these must stay in step.
 */
package de.talnolor.data.push

import android.os.Build
import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenHelper
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import talnolor.JourneyPushAboDao
import talnolor.PushDao
import talnolor.PushTypeConverters

/**
 * Room's build() in PushDatabase.getInstance looks up and instantiates this class by its name;
 * each override answers one thing Room asks while opening, migrating, checking or clearing the
 * file.
 */
class PushDatabase_Impl : PushDatabase() {

    /**
     * Built on the first getPushDao() call and reused after that; Kotlin's lazy is synchronized by
     * default, so concurrent first callers still share one JourneyPushAboDao bound to this
     * database.
     */
    private val pushDao_ = lazy ({
        JourneyPushAboDao(this)
    })

    /**
     * Room calls this once while setting up the database; the returned helper opens the file and
     * routes create, upgrade and open events through the callback built below.
     */
    public override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
        // Version 2 here must equal the end version of migration12, or Room finds no path from a
        // version-1 file. The first hash string is written to room_master_table and compared on
        // later opens, and the second is the older form of the identity hash that Room also
        // accepts.
        val _openCallback: SupportSQLiteOpenHelper.Callback = RoomOpenHelper(config, object :
            RoomOpenHelper.Delegate(2) {
            // IF NOT EXISTS makes a repeat call leave existing tables alone. Each column list must
            // match onValidateSchema column for column, including NOT NULL, or opening fails after
            // a migration.
            public override fun createAllTables(db: SupportSQLiteDatabase) {
                // The four *_abo tables share a trailing block from status to notifyInitialDelay
                // and differ only in their leading columns; id is a TEXT primary key, so SQLite
                // never assigns it and each insert must supply one.
                db.execSQL("CREATE TABLE IF NOT EXISTS `connection_abo` (`connection` TEXT NOT NULL, `reqParams` TEXT NOT NULL, `id` TEXT NOT NULL, `checksum` TEXT, `checksumAnyDay` TEXT, `isNavigationAbo` INTEGER NOT NULL, `status` TEXT NOT NULL, `selectedWeekdays` TEXT NOT NULL, `partDescription` TEXT, `monitorFlags` TEXT, `endDate` INTEGER, `subscribedChannelIds` TEXT NOT NULL, `noSound` INTEGER NOT NULL, `pauseLimit` INTEGER, `notifyDepartureWithoutRTMin` INTEGER NOT NULL, `notifyLeadTime` INTEGER NOT NULL, `notifyInitialDelay` INTEGER NOT NULL, PRIMARY KEY(`id`))")
                db.execSQL("CREATE TABLE IF NOT EXISTS `interval_abo` (`reqParams` TEXT NOT NULL, `id` TEXT NOT NULL, `status` TEXT NOT NULL, `selectedWeekdays` TEXT NOT NULL, `partDescription` TEXT, `monitorFlags` TEXT, `endDate` INTEGER, `subscribedChannelIds` TEXT NOT NULL, `noSound` INTEGER NOT NULL, `pauseLimit` INTEGER, `notifyDepartureWithoutRTMin` INTEGER NOT NULL, `notifyLeadTime` INTEGER NOT NULL, `notifyInitialDelay` INTEGER NOT NULL, PRIMARY KEY(`id`))")
                // journeyDepartureTime and journeyArrivalTime are nullable INTEGER columns that
                // migration12 shifts together with endDate and pauseLimit.
                db.execSQL("CREATE TABLE IF NOT EXISTS `journey_abo` (`journey` TEXT NOT NULL, `id` TEXT NOT NULL, `journeyDepartureLocation` TEXT, `journeyArrivalLocation` TEXT, `journeyDepartureTime` INTEGER, `journeyArrivalTime` INTEGER, `status` TEXT NOT NULL, `selectedWeekdays` TEXT NOT NULL, `partDescription` TEXT, `monitorFlags` TEXT, `endDate` INTEGER, `subscribedChannelIds` TEXT NOT NULL, `noSound` INTEGER NOT NULL, `pauseLimit` INTEGER, `notifyDepartureWithoutRTMin` INTEGER NOT NULL, `notifyLeadTime` INTEGER NOT NULL, `notifyInitialDelay` INTEGER NOT NULL, PRIMARY KEY(`id`))")
                db.execSQL("CREATE TABLE IF NOT EXISTS `region_abo` (`regionId` INTEGER NOT NULL, `id` TEXT NOT NULL, `regionName` TEXT, `status` TEXT NOT NULL, `selectedWeekdays` TEXT NOT NULL, `partDescription` TEXT, `monitorFlags` TEXT, `endDate` INTEGER, `subscribedChannelIds` TEXT NOT NULL, `noSound` INTEGER NOT NULL, `pauseLimit` INTEGER, `notifyDepartureWithoutRTMin` INTEGER NOT NULL, `notifyLeadTime` INTEGER NOT NULL, `notifyInitialDelay` INTEGER NOT NULL, PRIMARY KEY(`id`))")
                // id is INTEGER PRIMARY KEY, an alias of the rowid, so SQLite assigns it when it
                // is not given, and AUTOINCREMENT stops it from reusing the ids of deleted rows.
                db.execSQL("CREATE TABLE IF NOT EXISTS `push_event` (`aboId` TEXT NOT NULL, `received` INTEGER NOT NULL, `message` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `timestamp` INTEGER)")
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
                // INSERT OR REPLACE on the fixed id 42 overwrites the single row, so a repeated
                // call still leaves exactly one identity row.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '04c006dda9cbfd884e25d575a0546445')")
            }

            // Room calls this when it rebuilds the file destructively instead of migrating. It
            // drops the five tables but not room_master_table, then notifies each registered
            // callback through onDestructiveMigration.
            public override fun dropAllTables(db: SupportSQLiteDatabase) {
                db.execSQL("DROP TABLE IF EXISTS `connection_abo`")
                db.execSQL("DROP TABLE IF EXISTS `interval_abo`")
                db.execSQL("DROP TABLE IF EXISTS `journey_abo`")
                db.execSQL("DROP TABLE IF EXISTS `region_abo`")
                db.execSQL("DROP TABLE IF EXISTS `push_event`")
                // mCallbacks holds the builder's addCallback entries and can be null, hence the
                // check before iterating; onCreate and onOpen repeat the same pattern.
                if(this@PushDatabase_Impl.mCallbacks != null) {
                    for(_i: Int in this@PushDatabase_Impl.mCallbacks!!.indices) {
                        this@PushDatabase_Impl.mCallbacks!![_i].onDestructiveMigration(db)
                    }
                }
            }

            // Runs after createAllTables on a new file and only forwards the event to the
            // callbacks.
            public override fun onCreate(db: SupportSQLiteDatabase) {
                if(this@PushDatabase_Impl.mCallbacks != null) {
                    for(_i: Int in this@PushDatabase_Impl.mCallbacks!!.indices) {
                        this@PushDatabase_Impl.mCallbacks!![_i].onCreate(db)
                    }
                }
            }

            public override fun onOpen(db: SupportSQLiteDatabase) {
                // The handle and the invalidation tracker are set up before any callback sees the
                // opened database.
                this@PushDatabase_Impl.mDatabase = db
                this@PushDatabase_Impl.internalInitInvalidationTracker(db)
                if(this@PushDatabase_Impl.mCallbacks != null) {
                    for(_i: Int in this@PushDatabase_Impl.mCallbacks!!.indices) {
                        this@PushDatabase_Impl.mCallbacks!![_i].onOpen(db)
                    }
                }
            }

            // Nothing has to happen before the migrations run.
            public override fun onPreMigrate(db: SupportSQLiteDatabase) {
            }

            // Runs after the builder's migrations and before onValidateSchema, removing any Room
            // FTS content-sync triggers from the file.
            public override fun onPostMigrate(db: SupportSQLiteDatabase) {
                dropFtsSyncTriggers(db)
            }

            // Rebuilds the expected shape of each table and compares it with what read() finds in
            // the file, checking connection_abo, interval_abo, journey_abo, region_abo and
            // push_event in that order and stopping at the first mismatch. A false result makes
            // Room refuse to open the database and report the returned text. Example: a migration
            // that left endDate as TEXT in interval_abo passes connection_abo, then fails at
            // interval_abo, with Expected showing INTEGER and Found showing TEXT.
            public override fun onValidateSchema(db: SupportSQLiteDatabase): RoomOpenHelper.ValidationResult {
                // The capacity of 17 equals the column count of connection_abo. The arguments of
                // each Column follow the helper at the end of this file.
                val _columnsConnectionAbo: HashMap<String, TableInfo.Column> = HashMap(17)
                // The NOT NULL flag mirrors createAllTables: true for columns declared NOT NULL
                // there and false for nullable ones such as checksum, endDate and pauseLimit.
                _columnsConnectionAbo.put("connection", TableInfo.Column("connection", 0, 1,
                    "TEXT", null, true))
                _columnsConnectionAbo.put("reqParams", TableInfo.Column("reqParams", 0, 1, "TEXT",
                    null, true))
                // Primary key position 1 marks id as the only key column; every other column has
                // 0.
                _columnsConnectionAbo.put("id", TableInfo.Column("id", 1, 1, "TEXT", null, true))
                _columnsConnectionAbo.put("checksum", TableInfo.Column("checksum", 0, 1, "TEXT",
                    null, false))
                _columnsConnectionAbo.put("checksumAnyDay", TableInfo.Column("checksumAnyDay", 0, 1,
                    "TEXT", null, false))
                _columnsConnectionAbo.put("isNavigationAbo", TableInfo.Column("isNavigationAbo", 0,
                    1, "INTEGER", null, true))
                _columnsConnectionAbo.put("status", TableInfo.Column("status", 0, 1, "TEXT", null,
                    true))
                _columnsConnectionAbo.put("selectedWeekdays", TableInfo.Column("selectedWeekdays", 0,
                    1, "TEXT", null, true))
                _columnsConnectionAbo.put("partDescription", TableInfo.Column("partDescription", 0,
                    1, "TEXT", null, false))
                _columnsConnectionAbo.put("monitorFlags", TableInfo.Column("monitorFlags", 0, 1,
                    "TEXT", null, false))
                _columnsConnectionAbo.put("endDate", TableInfo.Column("endDate", 0, 1, "INTEGER",
                    null, false))
                _columnsConnectionAbo.put("subscribedChannelIds",
                    TableInfo.Column("subscribedChannelIds", 0, 1, "TEXT", null, true))
                _columnsConnectionAbo.put("noSound", TableInfo.Column("noSound", 0, 1, "INTEGER",
                    null, true))
                _columnsConnectionAbo.put("pauseLimit", TableInfo.Column("pauseLimit", 0, 1,
                    "INTEGER", null, false))
                _columnsConnectionAbo.put("notifyDepartureWithoutRTMin",
                    TableInfo.Column("notifyDepartureWithoutRTMin", 0, 1, "INTEGER", null, true))
                _columnsConnectionAbo.put("notifyLeadTime", TableInfo.Column("notifyLeadTime", 0, 1,
                    "INTEGER", null, true))
                _columnsConnectionAbo.put("notifyInitialDelay",
                    TableInfo.Column("notifyInitialDelay", 0, 1, "INTEGER", null, true))
                // Empty sets mean no foreign keys or indices are expected on this table.
                val _foreignKeysConnectionAbo: HashSet<TableInfo.ForeignKey> = HashSet(0)
                val _indicesConnectionAbo: HashSet<TableInfo.Index> = HashSet(0)
                val _infoConnectionAbo: TableInfo = TableInfo("connection_abo",
                    _columnsConnectionAbo, _foreignKeysConnectionAbo, _indicesConnectionAbo)
                // read() takes the table's actual columns, keys and indices from the open
                // database.
                val _existingConnectionAbo: TableInfo = read(db, "connection_abo")
                // The failure text names the table with its entity class and prints the expected
                // shape, then the found one.
                if(!_infoConnectionAbo.equals(_existingConnectionAbo)) {
                    return RoomOpenHelper.ValidationResult(false, "connection_abo(de.talnolor.data.ConnectionPushAbo).\n"
                            + " Expected:\n" + _infoConnectionAbo + "\n"
                            + " Found:\n" + _existingConnectionAbo)
                }
                // interval_abo is the shared block plus reqParams, 13 columns in all, hence the
                // capacity.
                val _columnsIntervalAbo: HashMap<String, TableInfo.Column> = HashMap(13)
                _columnsIntervalAbo.put("reqParams", TableInfo.Column("reqParams", 0, 1, "TEXT",
                    null, true))
                _columnsIntervalAbo.put("id", TableInfo.Column("id", 1, 1, "TEXT", null, true))
                _columnsIntervalAbo.put("status", TableInfo.Column("status", 0, 1, "TEXT", null,
                    true))
                _columnsIntervalAbo.put("selectedWeekdays", TableInfo.Column("selectedWeekdays", 0, 1,
                    "TEXT", null, true))
                _columnsIntervalAbo.put("partDescription", TableInfo.Column("partDescription", 0, 1,
                    "TEXT", null, false))
                _columnsIntervalAbo.put("monitorFlags", TableInfo.Column("monitorFlags", 0, 1, "TEXT",
                    null, false))
                _columnsIntervalAbo.put("endDate", TableInfo.Column("endDate", 0, 1, "INTEGER", null,
                    false))
                _columnsIntervalAbo.put("subscribedChannelIds", TableInfo.Column("subscribedChannelIds",
                    0, 1, "TEXT", null, true))
                _columnsIntervalAbo.put("noSound", TableInfo.Column("noSound", 0, 1, "INTEGER", null,
                    true))
                _columnsIntervalAbo.put("pauseLimit", TableInfo.Column("pauseLimit", 0, 1, "INTEGER",
                    null, false))
                _columnsIntervalAbo.put("notifyDepartureWithoutRTMin",
                    TableInfo.Column("notifyDepartureWithoutRTMin", 0, 1, "INTEGER", null, true))
                _columnsIntervalAbo.put("notifyLeadTime", TableInfo.Column("notifyLeadTime", 0, 1,
                    "INTEGER", null, true))
                _columnsIntervalAbo.put("notifyInitialDelay",
                    TableInfo.Column("notifyInitialDelay", 0, 1, "INTEGER", null, true))
                val _foreignKeysIntervalAbo: HashSet<TableInfo.ForeignKey> = HashSet(0)
                val _indicesIntervalAbo: HashSet<TableInfo.Index> = HashSet(0)
                val _infoIntervalAbo: TableInfo = TableInfo("interval_abo", _columnsIntervalAbo,
                    _foreignKeysIntervalAbo, _indicesIntervalAbo)
                val _existingIntervalAbo: TableInfo = read(db, "interval_abo")
                if(!_infoIntervalAbo.equals(_existingIntervalAbo)) {
                    return RoomOpenHelper.ValidationResult(false, "interval_abo(de.talnolor.data.IntervalPushAbo).\n"
                            + " Expected:\n" + _infoIntervalAbo + "\n"
                            + " Found:\n" + _existingIntervalAbo)
                }
                // journey_abo has 17 columns: journey, the key, two nullable TEXT locations, the
                // two nullable times and the shared block.
                val _columnsJourneyAbo: HashMap<String, TableInfo.Column> = HashMap(17)
                _columnsJourneyAbo.put("journey", TableInfo.Column("journey", 0, 1, "TEXT", null,
                    true))
                _columnsJourneyAbo.put("id", TableInfo.Column("id", 1, 1, "TEXT", null, true))
                _columnsJourneyAbo.put("journeyDepartureLocation",
                    TableInfo.Column("journeyDepartureLocation", 0, 1, "TEXT", null, false))
                _columnsJourneyAbo.put("journeyArrivalLocation",
                    TableInfo.Column("journeyArrivalLocation", 0, 1, "TEXT", null, false))
                _columnsJourneyAbo.put("journeyDepartureTime",
                    TableInfo.Column("journeyDepartureTime", 0, 1, "INTEGER", null, false))
                _columnsJourneyAbo.put("journeyArrivalTime", TableInfo.Column("journeyArrivalTime",
                    0, 1, "INTEGER", null, false))
                _columnsJourneyAbo.put("status", TableInfo.Column("status", 0, 1, "TEXT", null,
                    true))
                _columnsJourneyAbo.put("selectedWeekdays", TableInfo.Column("selectedWeekdays", 0, 1,
                    "TEXT", null, true))
                _columnsJourneyAbo.put("partDescription", TableInfo.Column("partDescription", 0, 1,
                    "TEXT", null, false))
                _columnsJourneyAbo.put("monitorFlags", TableInfo.Column("monitorFlags", 0, 1, "TEXT",
                    null, false))
                _columnsJourneyAbo.put("endDate", TableInfo.Column("endDate", 0, 1, "INTEGER", null,
                    false))
                _columnsJourneyAbo.put("subscribedChannelIds", TableInfo.Column("subscribedChannelIds",
                    0, 1, "TEXT", null, true))
                _columnsJourneyAbo.put("noSound", TableInfo.Column("noSound", 0, 1, "INTEGER", null,
                    true))
                _columnsJourneyAbo.put("pauseLimit", TableInfo.Column("pauseLimit", 0, 1, "INTEGER",
                    null, false))
                _columnsJourneyAbo.put("notifyDepartureWithoutRTMin",
                    TableInfo.Column("notifyDepartureWithoutRTMin", 0, 1, "INTEGER", null, true))
                _columnsJourneyAbo.put("notifyLeadTime", TableInfo.Column("notifyLeadTime", 0, 1,
                    "INTEGER", null, true))
                _columnsJourneyAbo.put("notifyInitialDelay",
                    TableInfo.Column("notifyInitialDelay", 0, 1, "INTEGER", null, true))
                val _foreignKeysJourneyAbo: HashSet<TableInfo.ForeignKey> = HashSet(0)
                val _indicesJourneyAbo: HashSet<TableInfo.Index> = HashSet(0)
                val _infoJourneyAbo: TableInfo = TableInfo("journey_abo", _columnsJourneyAbo,
                    _foreignKeysJourneyAbo, _indicesJourneyAbo)
                val _existingJourneyAbo: TableInfo = read(db, "journey_abo")
                if(!_infoJourneyAbo.equals(_existingJourneyAbo)) {
                    return RoomOpenHelper.ValidationResult(false, "journey_abo(de.talnolor.data.JourneyPushAbo).\n"
                            + " Expected:\n" + _infoJourneyAbo + "\n"
                            + " Found:\n" + _existingJourneyAbo)
                }
                // region_abo has 14 columns; regionId is INTEGER NOT NULL, but the key is still
                // the TEXT id.
                val _columnsRegionAbo: HashMap<String, TableInfo.Column> = HashMap(14)
                _columnsRegionAbo.put("regionId", TableInfo.Column("regionId", 0, 1, "INTEGER", null,
                    true))
                _columnsRegionAbo.put("id", TableInfo.Column("id", 1, 1, "TEXT", null, true))
                _columnsRegionAbo.put("regionName", TableInfo.Column("regionName", 0, 1, "TEXT", null,
                    false))
                _columnsRegionAbo.put("status", TableInfo.Column("status", 0, 1, "TEXT", null, true))
                _columnsRegionAbo.put("selectedWeekdays", TableInfo.Column("selectedWeekdays", 0, 1,
                    "TEXT", null, true))
                _columnsRegionAbo.put("partDescription", TableInfo.Column("partDescription", 0, 1,
                    "TEXT", null, false))
                _columnsRegionAbo.put("monitorFlags", TableInfo.Column("monitorFlags", 0, 1, "TEXT",
                    null, false))
                _columnsRegionAbo.put("endDate", TableInfo.Column("endDate", 0, 1, "INTEGER", null,
                    false))
                _columnsRegionAbo.put("subscribedChannelIds", TableInfo.Column("subscribedChannelIds",
                    0, 1, "TEXT", null, true))
                _columnsRegionAbo.put("noSound", TableInfo.Column("noSound", 0, 1, "INTEGER", null,
                    true))
                _columnsRegionAbo.put("pauseLimit", TableInfo.Column("pauseLimit", 0, 1, "INTEGER",
                    null, false))
                _columnsRegionAbo.put("notifyDepartureWithoutRTMin",
                    TableInfo.Column("notifyDepartureWithoutRTMin", 0, 1, "INTEGER", null, true))
                _columnsRegionAbo.put("notifyLeadTime", TableInfo.Column("notifyLeadTime", 0, 1,
                    "INTEGER", null, true))
                _columnsRegionAbo.put("notifyInitialDelay",
                    TableInfo.Column("notifyInitialDelay", 0, 1, "INTEGER", null, true))
                val _foreignKeysRegionAbo: HashSet<TableInfo.ForeignKey> = HashSet(0)
                val _indicesRegionAbo: HashSet<TableInfo.Index> = HashSet(0)
                val _infoRegionAbo: TableInfo = TableInfo("region_abo", _columnsRegionAbo,
                    _foreignKeysRegionAbo, _indicesRegionAbo)
                val _existingRegionAbo: TableInfo = read(db, "region_abo")
                if(!_infoRegionAbo.equals(_existingRegionAbo)) {
                    return RoomOpenHelper.ValidationResult(false, "region_abo(de.talnolor.data.RegionPushAbo).\n"
                            + " Expected:\n" + _infoRegionAbo + "\n"
                            + " Found:\n" + _existingRegionAbo)
                }
                // push_event has 5 columns and, unlike the abo tables, no shared block.
                val _columnsPushEvent: HashMap<String, TableInfo.Column> = HashMap(5)
                _columnsPushEvent.put("aboId", TableInfo.Column("aboId", 0, 1, "TEXT", null, true))
                _columnsPushEvent.put("received", TableInfo.Column("received", 0, 1, "INTEGER", null,
                    true))
                _columnsPushEvent.put("message", TableInfo.Column("message", 0, 1, "TEXT", null, true))
                // id is INTEGER here but TEXT in the four abo tables; AUTOINCREMENT is not
                // compared because SQLite's table info does not report it.
                _columnsPushEvent.put("id", TableInfo.Column("id", 1, 1, "INTEGER", null, true))
                // timestamp may be NULL while received may not, matching createAllTables.
                _columnsPushEvent.put("timestamp", TableInfo.Column("timestamp", 0, 1, "INTEGER", null,
                    false))
                val _foreignKeysPushEvent: HashSet<TableInfo.ForeignKey> = HashSet(0)
                val _indicesPushEvent: HashSet<TableInfo.Index> = HashSet(0)
                val _infoPushEvent: TableInfo = TableInfo("push_event", _columnsPushEvent,
                    _foreignKeysPushEvent, _indicesPushEvent)
                val _existingPushEvent: TableInfo = read(db, "push_event")
                if(!_infoPushEvent.equals(_existingPushEvent)) {
                    return RoomOpenHelper.ValidationResult(false, "push_event(de.talnolor.data.PushEvent).\n"
                            + " Expected:\n" + _infoPushEvent + "\n"
                            + " Found:\n" + _existingPushEvent)
                }
                // All five tables matched, so Room goes on to record the identity hash and open
                // the database.
                return RoomOpenHelper.ValidationResult(true, null)
            }
        }, "04c006dda9cbfd884e25d575a0546445", "517b8ad39dafcbd1f9a6607a45c4c729")
        // Only the file name from config and the open callback are passed on; the name is the one
        // given to the builder in PushDatabase.
        val _sqliteConfig: SupportSQLiteOpenHelper.Configuration =
                SupportSQLiteOpenHelper.Configuration.builder(config.context)
                .name(config.name)
                .callback(_openCallback)
                .build()
        // The builder in PushDatabase sets no open-helper factory, so the factory here is Room's
        // default one.
        val _helper: SupportSQLiteOpenHelper = config.sqliteOpenHelperFactory.create(_sqliteConfig)
        return _helper
    }

    /**
     * Lists the five tables whose writes Room tracks so that observing queries are re-run. There
     * are no FTS shadow tables or views, hence the empty maps.
     */
    public override fun createInvalidationTracker(): InvalidationTracker {
        val _shadowTablesMap: HashMap<String, String> = HashMap(0)
        val _viewTables: HashMap<String, Set<String>> = HashMap(0)
        return InvalidationTracker(this, _shadowTablesMap, _viewTables, "connection_abo",
            "interval_abo", "journey_abo", "region_abo", "push_event")
    }

    /**
     * Empties all five tables in one transaction, then checkpoints the WAL and vacuums the file.
     * Rows are deleted but the tables are not, so the schema and room_master_table stay.
     */
    public override fun clearAllTables() {
        // Throws on the main thread unless the builder allowed main-thread queries, and the
        // builder in PushDatabase does not.
        super.assertNotMainThread()
        val _db: SupportSQLiteDatabase = super.openHelper.writableDatabase
        val _supportsDeferForeignKeys: Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
        try {
            if(!_supportsDeferForeignKeys) {
                _db.execSQL("PRAGMA foreign_keys = FALSE")
            }
            super.beginTransaction()
            // defer_foreign_keys switches itself off at each commit or rollback, so the finally
            // block needs no undo for it.
            if(_supportsDeferForeignKeys) {
                _db.execSQL("PRAGMA defer_foreign_keys = TRUE")
            }
            // Deletion order does not matter while foreign keys are deferred or off, and these
            // tables declare none.
            _db.execSQL("DELETE FROM `connection_abo`")
            _db.execSQL("DELETE FROM `interval_abo`")
            _db.execSQL("DELETE FROM `journey_abo`")
            _db.execSQL("DELETE FROM `region_abo`")
            _db.execSQL("DELETE FROM `push_event`")
            // Without this mark, endTransaction rolls back every delete, which is what happens
            // when any DELETE throws.
            super.setTransactionSuccessful()
        } finally {
            // Closes the transaction on both the success path and the exception path before the
            // file-level steps below.
            super.endTransaction()
            if(!_supportsDeferForeignKeys) {
                _db.execSQL("PRAGMA foreign_keys = TRUE")
            }
            // A FULL checkpoint writes the WAL contents back into the main database file; only the
            // side effect is needed, so the cursor is closed at once.
            _db.query("PRAGMA wal_checkpoint(FULL)").close()
            // VACUUM cannot run inside a transaction, so it is skipped when a caller's outer
            // transaction is still open after the nested endTransaction.
            if(!_db.inTransaction()) {
                _db.execSQL("VACUUM")
            }
        }
    }

    /**
     * Room checks at build time that each converter class listed here was passed to the builder;
     * PushDatabase passes PushTypeConverters through addTypeConverter, and without that call
     * build() fails.
     */
    protected override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> {
        val _typeConvertersMap: HashMap<Class<*>, List<Class<*>>> = HashMap()
        // PushDao reads its columns through the converters given to the builder.
        _typeConvertersMap.put(PushDao::class.java, listOf(PushTypeConverters::class.java))
        return _typeConvertersMap
    }

    /**
     * No auto-migration specs are needed because the schema has no auto-migrations.
     */
    public override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> {
        val _autoMigrationSpecsSet: HashSet<Class<out AutoMigrationSpec>> = HashSet()
        return _autoMigrationSpecsSet
    }

    /**
     * Returns an empty list, so moving from version 1 to 2 relies only on migration12, added in
     * the builder.
     */
    public override fun getAutoMigrations(autoMigrationSpecs: Map<Class<out AutoMigrationSpec>, AutoMigrationSpec>):
            List<Migration> {
        val _autoMigrations: ArrayList<Migration> = ArrayList()
        return _autoMigrations
    }

    /**
     * Returns the same lazily built DAO on every call, typed as the abstract PushDao.
     */
    public override fun getPushDao(): PushDao {
        return pushDao_.value
    }
}

/** The columns as listed above (name, key position, origin, type, default, not null) in Room's own order. */
@Suppress("FunctionName")
private fun TableInfo.Companion.Column(name: String, primaryKeyPosition: Int, createdFrom: Int, type: String,
        defaultValue: String?, notNull: Boolean) =
    TableInfo.Column(name, type, notNull, primaryKeyPosition, defaultValue, createdFrom)
