package de.talnolor.data.rss

import androidx.room.RoomDatabase
import talnolor.RssDao

/**
 * The news feeds' Room database: channels and their items (RssDatabase_Impl is its generated
 * side, written out because the build runs no Room annotation processor).
 */
abstract class RssDatabase : RoomDatabase() {
    abstract fun rssDao(): RssDao
}
