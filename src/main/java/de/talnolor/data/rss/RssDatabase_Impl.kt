/*
 * Creates and opens the news database for Room: the three tables of the feeds, the
 * room_master_table row that carries IDENTITY_HASH, and a check that every table is present. The
 * open helper from createOpenHelper handles three stages. It creates the tables on first use,
 * starts change tracking on every open, and validates the schema after creation or migration.
 * clearAllTables empties every table in one transaction, and rssDao shares a single RssDao. The
 * repository registers MIGRATION_1_2 when it builds the database, which brings a version-1 file up
 * to version 2.
 */
package de.talnolor.data.rss

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenHelper
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import talnolor.RssDao

class RssDatabase_Impl : RssDatabase() {
    @Volatile
    private var _rssDao: RssDao? = null

    /**
     * The two empty maps mean that no shadow tables or views are declared, so observers can name
     * only these three tables.
     */
    override fun createInvalidationTracker(): InvalidationTracker =
        InvalidationTracker(this, HashMap<String, String>(0), HashMap<String, Set<String>>(0), "RssChannel", "RssItem", "Event")

    override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
        // Version 2 must match the end version of the registered migrations. A version-1 file goes
        // through MIGRATION_1_2 before it is validated.
        val _openCallback = RoomOpenHelper(config, object : RoomOpenHelper.Delegate(2) {
            override fun createAllTables(db: SupportSQLiteDatabase) {
                db.execSQL(CREATE_CHANNEL)
                db.execSQL(CREATE_ITEM)
                db.execSQL(CREATE_EVENT)
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
                // Row 42 holds the hash that the helper compares with IDENTITY_HASH each time the
                // database opens.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '$IDENTITY_HASH')")
            }

            override fun dropAllTables(db: SupportSQLiteDatabase) {
                db.execSQL("DROP TABLE IF EXISTS `RssChannel`")
                db.execSQL("DROP TABLE IF EXISTS `RssItem`")
                db.execSQL("DROP TABLE IF EXISTS `Event`")
                // The callbacks learn that every row was dropped by a destructive migration.
                mCallbacks?.forEach { it.onDestructiveMigration(db) }
            }

            override fun onCreate(db: SupportSQLiteDatabase) {
                mCallbacks?.forEach { it.onCreate(db) }
            }

            override fun onOpen(db: SupportSQLiteDatabase) {
                // Set before the callbacks run, so they can already query and observe tables.
                mDatabase = db
                // Without this step, invalidation observers such as the one in RssFeedStore would
                // never be told of changes.
                internalInitInvalidationTracker(db)
                mCallbacks?.forEach { it.onOpen(db) }
            }

            override fun onPreMigrate(db: SupportSQLiteDatabase) {}

            override fun onPostMigrate(db: SupportSQLiteDatabase) {}

            // Only the table names are checked: each table must be there as created above.
            override fun onValidateSchema(db: SupportSQLiteDatabase): RoomOpenHelper.ValidationResult {
                for (table in listOf("RssChannel", "RssItem", "Event")) {
                    val found = TableInfo.read(db, table)
                    // TableInfo.read returns no columns for a table that does not exist. An
                    // invalid result stops the database from opening.
                    if (found.columns.isEmpty()) {
                        return RoomOpenHelper.ValidationResult(false, "$table missing")
                    }
                }
                return RoomOpenHelper.ValidationResult(true, null)
            }
        }, IDENTITY_HASH, IDENTITY_HASH)
        val _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build()
        return config.sqliteOpenHelperFactory.create(_sqliteConfig)
    }

    override fun clearAllTables() {
        // This throws when called on the main thread, so callers must be on a background thread.
        super.assertNotMainThread()
        val _db = super.openHelper.writableDatabase
        try {
            // Inside one transaction, an exception rolls back every delete, so the tables are
            // either all emptied or all left as they were.
            super.beginTransaction()
            _db.execSQL("DELETE FROM `RssItem`")
            _db.execSQL("DELETE FROM `Event`")
            _db.execSQL("DELETE FROM `RssChannel`")
            super.setTransactionSuccessful()
        } finally {
            super.endTransaction()
        }
    }

    override fun rssDao(): RssDao {
        // The fast path takes no lock, and @Volatile makes a dao created on another thread visible
        // here. The synchronized block makes sure only one RssDao is ever created.
        _rssDao?.let { return it }
        synchronized(this) {
            if (_rssDao == null) {
                _rssDao = RssDao(this)
            }
            return _rssDao!!
        }
    }

    companion object {
        private const val IDENTITY_HASH = "9c1f4e0a6b2d4c8e8a7f3d5b1e2c6a90"
        private const val CREATE_CHANNEL = "CREATE TABLE IF NOT EXISTS `RssChannel` (`id` TEXT NOT NULL, `name` TEXT, `url` TEXT NOT NULL, `link` TEXT, `subscribable` INTEGER NOT NULL, `automaticDisplay` INTEGER NOT NULL, `description` TEXT, `publishDate` INTEGER NOT NULL, `listPosition` INTEGER NOT NULL, `image_url` TEXT, `image_externalUrl` TEXT, `image_data` BLOB, `pushId` TEXT NOT NULL, `hasSubscribed` INTEGER NOT NULL, PRIMARY KEY(`id`))"
        private const val CREATE_ITEM = "CREATE TABLE IF NOT EXISTS `RssItem` (`id` TEXT NOT NULL, `channelId` TEXT NOT NULL, `title` TEXT, `description` TEXT, `link` TEXT NOT NULL, `category` TEXT, `publishDate` INTEGER, `image_url` TEXT, `image_externalUrl` TEXT, `image_data` BLOB, `read` INTEGER NOT NULL, PRIMARY KEY(`id`))"
        /**
         * SQLite assigns the ids. channelId refers to RssChannel.id by value only, with no foreign
         * key.
         */
        private const val CREATE_EVENT = "CREATE TABLE IF NOT EXISTS `Event` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `channelId` TEXT NOT NULL, `received` INTEGER NOT NULL, `message` TEXT NOT NULL)"

        /** Version 2 keeps the channels' push messages (RssEvent). */
        val MIGRATION_1_2 = object : Migration(1, 2) {
            // Version 2 adds only the Event table, and IF NOT EXISTS leaves an existing Event
            // table untouched.
            override fun migrate(db: SupportSQLiteDatabase) = db.execSQL(CREATE_EVENT)
        }
    }
}
