/*
 * Defines the Room database that holds entitlement metadata and content in two tables, built once
 * through a double-checked singleton. When Room first creates the database, a callback copies
 * tickets from a JSON array in an encrypted map into both tables. It renames some keys to column
 * names and converts options and display state through EntitlementConverters, then empties the map
 * entry. Upgrading from version 1 to 2 passes content ids, values, meta ids and load URLs through
 * StringDecryptor.decrypt, or empties both tables when the decryptor is not initialized.
 */
package de.talnolor.data.ticketing

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import talnolor.EntitlementConverters
import talnolor.EntitlementDao
import talnolor.StringDecryptor
import talnolor.TicketOption
import talnolor.UsageClientMessage
import talnolor.WidgetStore

/**
 * Represents the database of entitlements.
 */
@Database(
    entities = [EntitlementMeta::class, EntitlementContent::class],
    version = 2
)
abstract class EntitlementsDatabase : RoomDatabase() {

    abstract fun ticketDao(): EntitlementDao

    /**
     * Copies the tickets kept in the encrypted "tickets" map into the database
     * and removes them from the map afterwards.
     */
    private class DatabaseCallback : RoomDatabase.Callback() {

        /**
         * Room calls this only when it first creates the database file, not when it opens or
         * upgrades an existing one.
         */
        override fun onCreate(db: SupportSQLiteDatabase) {
            super.onCreate(db)
            // Both ContentValues objects are reused for every ticket, so each is cleared before it
            // is filled.
            val metaValues = ContentValues()
            val contentValues = ContentValues()

            val gson = GsonBuilder().create()
            val encryptedMap = WidgetStore.getEncryptedMap("tickets")
            // When this entry is missing, no rows are copied, but the entry is still set to null
            // at the end.
            val ticketDataJson = encryptedMap.get("ticketData")

            if (ticketDataJson != null) {
                // The array index becomes sortingIndex, so the first ticket gets 0 and the stored
                // order is kept.
                gson.fromJson(ticketDataJson, JsonArray::class.java)?.forEachIndexed { i, jsonElement ->
                    val ticket = jsonElement.asJsonObject

                    // Only tickets with a ticketObject get a content row, and the JSON id becomes
                    // its entitlementId.
                    if (ticket.has("ticketObject")) {
                        contentValues.clear()
                        ticket.putMappedValue(contentValues, "id", "entitlementId")
                        ticket.putMappedValue(contentValues, "ticketObject", "value")
                        // With CONFLICT_REPLACE, a repeated id overwrites the earlier row, so the
                        // last ticket with that id wins.
                        db.insert(
                            "entitlementContent",
                            SQLiteDatabase.CONFLICT_REPLACE,
                            contentValues
                        )
                    }

                    // A key missing from the ticket stores null in its column.
                    metaValues.clear()
                    ticket.putMappedValue(metaValues, "id")
                    metaValues.put("sortingIndex", i)
                    ticket.putMappedValue(metaValues, "name")
                    ticket.putMappedValue(metaValues, "info")
                    ticket.putMappedValue(metaValues, "price")
                    ticket.putMappedValue(metaValues, "providerIconUrl")
                    ticket.putMappedValue(metaValues, "loadURL")
                    ticket.putMappedValue(metaValues, "errorURL")
                    ticket.putMappedValue(metaValues, "ticketObjectType", "entitlementObjectType")
                    ticket.putMappedValue(metaValues, "status", "loadingState")
                    ticket.putMappedValue(metaValues, "httpStatus")
                    ticket.putMappedValue(metaValues, "purchasedAt")
                    ticket.putMappedValue(metaValues, "validFrom")
                    ticket.putMappedValue(metaValues, "validUntil")
                    ticket.putMappedValue(metaValues, "entitlementStatus")
                    ticket.putMappedValue(metaValues, "bookingId")
                    // When ticketOptions is absent, the elvis fallback gives an empty array, which
                    // is stored as an empty list.
                    val ticketOptionsJson = ticket["ticketOptions"]?.asJsonArray
                    val ticketOptions = gson.fromJson(
                        ticketOptionsJson,
                        TypeToken.getArray(TicketOption::class.java)
                    )
                        ?.let { it as Array<TicketOption> }
                        ?: emptyArray()

                    metaValues.put(
                        "entitlementOptions",
                        EntitlementConverters().fromEntitlementOptions((ticketOptions.toList()))
                    )
                    // This is null when the ticket has no displayState object.
                    val displayState = gson.fromJson(
                        ticket["displayState"]?.asJsonObject,
                        UsageClientMessage::class.java
                    )
                    metaValues.put(
                        "displayState",
                        EntitlementConverters().fromDisplayState(displayState)
                    )
                    db.insert(
                        "entitlementMeta",
                        SQLiteDatabase.CONFLICT_REPLACE,
                        metaValues
                    )
                }
            }

            // Runs after every creation, even when nothing was copied.
            encryptedMap.put("ticketData", null)
        }
    }

    // 1   2   3   4   5
    // ^   ^
    // f   t
    //
    // f = from
    // t = to
    private class Migration1To2 : Migration(1, 2) {

        /**
         * Room runs this when a version 1 database is opened by version 2 code.
         */
        override fun migrate(database: SupportSQLiteDatabase) {
            // Without an initialized decryptor the stored entitlements are dropped
            if (!StringDecryptor.initialized) {
                // Both tables are emptied together, so no content row is left without its
                // metadata.
                database.execSQL("DELETE from entitlementContent")
                database.execSQL("DELETE from entitlementMeta")
                return
            }
            // Each row is updated in place, and the where argument keeps the stored id, so the row
            // is found by its old value while both columns get decrypted text.
            val cursor = database.query("SELECT entitlementId, value from entitlementContent")
            cursor.use {
                while (it.moveToNext()) {
                    val values = ContentValues()
                    values.clear()
                    val entitlementId = it.getString(0)
                    val name = arrayOf<String>(entitlementId)
                    // A null id throws at the non-null assertion, and that stops the migration.
                    values.put("entitlementId", StringDecryptor.decrypt(entitlementId!!))
                    values.put("value", StringDecryptor.decrypt(it.getString(1)))
                    values.toString()
                    database.update(
                        "entitlementContent",
                        SQLiteDatabase.CONFLICT_REPLACE,
                        values,
                        "entitlementId = ?",
                        name
                    )
                }
            }

            // Only loadURL and id are decrypted here; all other meta columns keep their values.
            val cursor2 = database.query("SELECT loadURL, id from entitlementMeta")
            cursor2.use {
                while (it.moveToNext()) {
                    val values = ContentValues()
                    values.clear()
                    val id = it.getString(1)
                    val name = arrayOf<String>(id)
                    values.put("loadURL", StringDecryptor.decrypt(it.getString(0)))
                    values.put("id", StringDecryptor.decrypt(id!!))
                    values.toString()
                    database.update(
                        "entitlementMeta",
                        SQLiteDatabase.CONFLICT_REPLACE,
                        values,
                        "id = ?",
                        name
                    )
                }
                it.close()
            }
        }
    }


    companion object {

        /**
         * Volatile lets other threads see the built instance on the lock-free fast path.
         */
        @Volatile
        private var INSTANCE: EntitlementsDatabase? = null

        /**
         * Every build of the database uses this one callback and this one migration.
         */
        private val callback = DatabaseCallback()
        private val migration = Migration1To2()

        fun getInstance(context: Context): EntitlementsDatabase {
            // The second check inside the lock stops two threads that both saw null from building
            // two databases.
            return INSTANCE ?: synchronized(this) {
                INSTANCE?.let { return it }
                // The application context is used, so the singleton does not keep the caller's
                // context.
                val instance = Room.databaseBuilder(
                    context.applicationContext,
                    EntitlementsDatabase::class.java,
                    "haf-entitlement-database"
                )
                    .addMigrations(migration)
                    .addCallback(callback)
                    .build()
                INSTANCE = instance
                instance
            }
        }
    }

}

/**
 * Puts the string value stored under [key] into [values], using [newKey] as column name if given.
 */
private fun JsonObject.putMappedValue(
    values: ContentValues,
    key: String,
    newKey: String? = null
) {
    // For example, key "status" with newKey "loadingState" writes the status value into the
    // loadingState column.
    val mappedKey = newKey ?: key
    // An absent key stores null, and a number is stored in string form, so price 3.5 becomes
    // "3.5".
    values.put(mappedKey, this[key]?.asString)
}
