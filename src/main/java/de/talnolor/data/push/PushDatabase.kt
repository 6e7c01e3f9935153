package de.talnolor.data.push

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import talnolor.PushDao
import talnolor.PushTypeConverters

/**
 * Room subclass holding the push subscription tables; the concrete class is PushDatabase_Impl,
 * built only through getInstance.
 */
abstract class PushDatabase : RoomDatabase() {
    abstract fun getPushDao(): PushDao

    companion object {
        @Volatile
        private var instance: PushDatabase? = null
        fun getInstance(context: Context): PushDatabase {
            // Double-checked lazy singleton: the volatile read skips the lock once set, and a
            // thread that waited on the lock re-reads instance inside synchronized before
            // building.
            return instance ?: synchronized(this) {
                // Uses the application context so the singleton does not keep an Activity alive.
                instance ?: Room.databaseBuilder(
                    context.applicationContext,
                    PushDatabase::class.java,
                    "haf-push-database"
                ).addTypeConverter(PushTypeConverters())
                    .addMigrations(PushDatabaseMigrations.migration12).build().also {
                        instance = it
                    }
            }
        }
    }
}
