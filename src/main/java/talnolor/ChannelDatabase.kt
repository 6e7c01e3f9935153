package talnolor

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/**
 * The push channels registered on this device, in the table "channels". Callers lock on this
 * class around each access.
 */
object ChannelDatabase {

    private class Helper(context: Context) : SQLiteOpenHelper(context, "haf-push-channels", null, 1) {
        override fun onCreate(db: SQLiteDatabase) {
            db.execSQL("CREATE TABLE channels (id TEXT PRIMARY KEY, name TEXT)")
        }

        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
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
