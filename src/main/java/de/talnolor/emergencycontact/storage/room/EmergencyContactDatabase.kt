package de.talnolor.emergencycontact.storage.room

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import talnolor.EmergencyContactDao

/**
 * The emergency contacts' own Room database (EmergencyContactDatabase_Impl is its generated side,
 * written out because the build runs no Room annotation processor).
 */
abstract class EmergencyContactDatabase : RoomDatabase() {
    abstract fun emergencyContactDao(): EmergencyContactDao

    companion object {
        @Volatile
        private var instance: EmergencyContactDatabase? = null

        fun getInstance(context: Context): EmergencyContactDatabase = instance ?: synchronized(this) {
            instance ?: Room.databaseBuilder(context.applicationContext, EmergencyContactDatabase::class.java, "emergency-contacts")
                .build().also { instance = it }
        }
    }
}
