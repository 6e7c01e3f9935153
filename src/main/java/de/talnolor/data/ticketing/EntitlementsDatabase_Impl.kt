/*
 * Implements the ticket database's Room side by hand: an open helper that creates the
 * entitlementMeta and entitlementContent tables at schema version 2, checks on open that both
 * exist, and a single shared EntitlementDao. Room calls createOpenHelper and
 * createInvalidationTracker while it builds the database. The delegate's onOpen then keeps the
 * opened database and starts the invalidation tracker before the registered callbacks run, so DAO
 * queries and observers work from then on.
 */
package de.talnolor.data.ticketing

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenHelper
import androidx.room.util.TableInfo
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import talnolor.EntitlementDao
import talnolor.EntitlementDao_Impl

class EntitlementsDatabase_Impl : EntitlementsDatabase() {
    @Volatile
    private var _ticketDao: EntitlementDao? = null

    /**
     * Both tables are tracked under their own names, with no view or shadow-table mappings (the
     * two empty maps), so queries over either table are invalidated when it changes.
     */
    override fun createInvalidationTracker(): InvalidationTracker =
        InvalidationTracker(this, HashMap<String, String>(0), HashMap<String, Set<String>>(0), "entitlementMeta", "entitlementContent")

    override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
        // The schema version, 2, is compared with the version stored in the database file; the
        // identity hash passed twice at the end is both the current and the legacy hash.
        val _openCallback = RoomOpenHelper(config, object : RoomOpenHelper.Delegate(2) {
            override fun createAllTables(db: SupportSQLiteDatabase) {
                db.execSQL(CREATE_META)
                db.execSQL(CREATE_CONTENT)
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
                // Records the identity hash in the fixed row of Room's master table, which
                // RoomOpenHelper reads on later opens to check that the schema matches.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '$IDENTITY_HASH')")
            }

            override fun dropAllTables(db: SupportSQLiteDatabase) {
                db.execSQL("DROP TABLE IF EXISTS `entitlementMeta`")
                db.execSQL("DROP TABLE IF EXISTS `entitlementContent`")
                // mCallbacks is null when no callbacks were registered, and then nobody is told.
                mCallbacks?.forEach { it.onDestructiveMigration(db) }
            }

            override fun onCreate(db: SupportSQLiteDatabase) {
                mCallbacks?.forEach { it.onCreate(db) }
            }

            override fun onOpen(db: SupportSQLiteDatabase) {
                mDatabase = db
                internalInitInvalidationTracker(db)
                mCallbacks?.forEach { it.onOpen(db) }
            }

            override fun onPreMigrate(db: SupportSQLiteDatabase) {}

            override fun onPostMigrate(db: SupportSQLiteDatabase) {}

            // Only the tables' presence is checked
            override fun onValidateSchema(db: SupportSQLiteDatabase): RoomOpenHelper.ValidationResult {
                for (table in listOf("entitlementMeta", "entitlementContent")) {
                    // TableInfo.read gives no columns for a table that does not exist, so an empty
                    // column list is taken as a missing table.
                    if (TableInfo.read(db, table).columns.isEmpty()) {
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
        super.assertNotMainThread()
        val _db = super.openHelper.writableDatabase
        try {
            // Both deletes run in one transaction, content rows before their meta rows, so a
            // failure leaves both tables as they were.
            super.beginTransaction()
            _db.execSQL("DELETE FROM `entitlementContent`")
            _db.execSQL("DELETE FROM `entitlementMeta`")
            super.setTransactionSuccessful()
        } finally {
            // endTransaction rolls everything back unless setTransactionSuccessful was reached.
            super.endTransaction()
        }
    }

    override fun ticketDao(): EntitlementDao {
        // The fast path returns an existing DAO without locking; the null check is repeated inside
        // synchronized, so two threads that both saw null still create only one DAO.
        _ticketDao?.let { return it }
        synchronized(this) {
            if (_ticketDao == null) {
                _ticketDao = EntitlementDao_Impl(this)
            }
            return _ticketDao!!
        }
    }

    private companion object {
        /**
         * Has to equal the hash stored in room_master_table of an existing file, or RoomOpenHelper
         * fails the open.
         */
        const val IDENTITY_HASH = "5d0c2a7e9b3f4e61a8c2d7f0b4e9a613"
        // The columns that the old "tickets" map is imported into (EntitlementsDatabase's callback)
        const val CREATE_META = "CREATE TABLE IF NOT EXISTS `entitlementMeta` (`id` TEXT NOT NULL, `sortingIndex` INTEGER NOT NULL DEFAULT 0, `name` TEXT, `info` TEXT, `price` TEXT, `providerIconUrl` TEXT, `loadURL` TEXT, `errorURL` TEXT, `entitlementObjectType` TEXT, `loadingState` TEXT, `httpStatus` TEXT, `purchasedAt` TEXT, `validFrom` TEXT, `validUntil` TEXT, `entitlementStatus` TEXT, `bookingId` TEXT, `entitlementOptions` TEXT, `displayState` TEXT, PRIMARY KEY(`id`))"
        /**
         * The key is entitlementId alone, so each ticket has at most one content row.
         */
        const val CREATE_CONTENT = "CREATE TABLE IF NOT EXISTS `entitlementContent` (`entitlementId` TEXT NOT NULL, `value` TEXT NOT NULL, PRIMARY KEY(`entitlementId`))"
    }
}
