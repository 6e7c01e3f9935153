/*
 * Supplies the single schema step from version 1 to 2, which subtracts one offset from the stored
 * time columns of the five push tables.
 */
package de.talnolor.data.push

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import talnolor.TalnolorDateTime

internal object PushDatabaseMigrations {
    val migration12 = object : Migration(1, 2) {
        // Computed once, when this object is first created, from TalnolorDateTime(0), so every row
        // shifts by the same amount; SQL NULL minus the offset stays NULL, so nullable columns
        // such as endDate keep their nulls.
        private val offset = TalnolorDateTime(0).let { it.getOffsetMillisAt(it.toEpochMillis()) }

        override fun migrate(database: SupportSQLiteDatabase) {
            val c = offset
            database.execSQL("UPDATE connection_abo SET endDate = endDate - $c, pauseLimit = pauseLimit - $c")
            database.execSQL("UPDATE interval_abo SET endDate = endDate - $c, pauseLimit = pauseLimit - $c")
            database.execSQL("UPDATE journey_abo SET endDate = endDate - $c, pauseLimit = pauseLimit - $c, journeyDepartureTime = journeyDepartureTime - $c, journeyArrivalTime = journeyArrivalTime - $c")
            database.execSQL("UPDATE region_abo SET endDate = endDate - $c, pauseLimit = pauseLimit - $c")
            database.execSQL("UPDATE push_event SET received = received - $c, timestamp = timestamp - $c")
        }
    }
}
