package talnolor

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import de.talnolor.data.push.PushAboRepositoryHolder

/**
 * The push channels registered on this device, in the table "channels"; the own channel of a push
 * user is marked with the user's id. Callers lock on this class around each access.
 */
object ChannelDatabase {

    private class Helper(context: Context) : SQLiteOpenHelper(context, "haf-push-channels", null, 2) {
        override fun onCreate(db: SQLiteDatabase) {
            db.execSQL("CREATE TABLE channels (id TEXT PRIMARY KEY, name TEXT, user_id TEXT)")
        }

        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
            if (oldVersion < 2) db.execSQL("ALTER TABLE channels ADD COLUMN user_id TEXT")
        }
    }

    fun openWritable(context: Context): SQLiteDatabase = Helper(context.applicationContext ?: context).writableDatabase

    /** Keeps [channel] as the own channel of [userId]; an earlier own channel stays as one of the others. */
    fun storeChannel(context: Context, channel: PushChannel, userId: String) = synchronized(this) {
        openWritable(context).use { db ->
            db.execSQL("UPDATE channels SET user_id = NULL WHERE user_id = ?", arrayOf(userId))
            db.execSQL("INSERT OR REPLACE INTO channels (id, name, user_id) VALUES (?, ?, ?)", arrayOf(channel.id, channel.name, userId))
        }
    }

    /** The own channel of [userId] on this device, if one was saved. */
    fun getChannelForUser(userId: String): PushChannel? = synchronized(this) {
        Helper(PushAboRepositoryHolder.instance.context).readableDatabase.use { db ->
            db.rawQuery("SELECT id, name FROM channels WHERE user_id = ?", arrayOf(userId)).use { cursor ->
                if (cursor.moveToFirst()) PushChannel(cursor.getString(0), cursor.getString(1)) else null
            }
        }
    }

    /**
     * The channels that [sql], a query over the channels table, returns.
     */
    fun getChannels(context: Context, sql: String): List<PushChannel> {
        Helper(context.applicationContext ?: context).readableDatabase.use { db ->
            db.rawQuery(sql, null).use { cursor ->
                val id = cursor.getColumnIndexOrThrow("id")
                val name = cursor.getColumnIndexOrThrow("name")
                val channels = ArrayList<PushChannel>()
                while (cursor.moveToNext()) {
                    channels.add(PushChannel(cursor.getString(id), cursor.getString(name)))
                }
                return channels
            }
        }
    }
}
