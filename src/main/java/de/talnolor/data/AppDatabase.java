package de.talnolor.data;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import talnolor.ShortcutCandidateDao;

/**
 * Subclasses supply the DAO. The static instance is shared and built on first use.
 */
public abstract class AppDatabase extends RoomDatabase {
    public static AppDatabase instance;

    public static synchronized AppDatabase getInstance(Context context) {
        if (instance == null) {
            instance = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, "app_database").build();
        }
        return instance;
    }

    /**
     * Returns the data access object for this database.
     */
    public abstract ShortcutCandidateDao getDao();
}
