/*
 * Stores push subscriptions of three kinds, each in its own table, and the messages received for
 * them, using SQLite statements on the given Room database. Every abo table shares the base
 * columns, so the private insert binds a kind's own columns first and then the shared ones in the
 * order of BASE_COLUMNS. In the same way, query lets a kind's reader build the object and then
 * sets the shared fields on it. Each write runs its statement in a transaction of its own, and
 * each read closes its cursor and releases its pooled query in finally.
 */
package talnolor

import android.database.Cursor
import androidx.collection.ArrayMap
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.appendPlaceholders
import androidx.sqlite.db.SupportSQLiteStatement
import de.talnolor.data.ConnectionPushAbo
import de.talnolor.data.IntervalPushAbo
import de.talnolor.data.JourneyPushAbo
import de.talnolor.data.PushEvent

/**
 * PushDao in the shape Room generates it: values are bound, the converters are the ones given to
 * the database builder. Callers stay off the main thread.
 */
class JourneyPushAboDao(@JvmField val db: RoomDatabase) : PushDao {
    /**
     * Fetched on first use, not in the constructor; the !! throws if the database holds no
     * PushTypeConverters instance.
     */
    val converters: PushTypeConverters by lazy { db.getTypeConverter(PushTypeConverters::class.java)!! }

    /**
     * The connection and reqParams columns must be non-null or the !! throws; the two checksums
     * may be NULL.
     */
    override fun getConnectionAbos(): List<ConnectionPushAbo> = query("SELECT * FROM connection_abo") { c ->
        ConnectionPushAbo(converters.toConnection(c.text("connection")!!), converters.toRequest(c.text("reqParams")!!)).also {
            it.checksum = c.text("checksum")
            it.checksumAnyDay = c.text("checksumAnyDay")
            // Any nonzero value reads as true, which matches the 1 or 0 that storeConnectionAbo
            // binds.
            it.isNavigationAbo = c.getInt(c.getColumnIndexOrThrow("isNavigationAbo")) != 0
        }
    }

    /**
     * The request is this kind's only own column; query fills in the shared ones.
     */
    override fun getIntervalAbos(): List<IntervalPushAbo> = query("SELECT * FROM interval_abo") { c ->
        IntervalPushAbo(converters.toRequest(c.text("reqParams")!!))
    }

    /**
     * The stop locations and times are nullable columns, and a NULL reaches the converters as null
     * through text and long.
     */
    override fun getJourneyAbos(): List<JourneyPushAbo> = query("SELECT * FROM journey_abo") { c ->
        JourneyPushAbo(converters.toJourney(c.text("journey")!!)).also {
            it.journeyDepartureLocation = converters.toLocation(c.text("journeyDepartureLocation"))
            it.journeyArrivalLocation = converters.toLocation(c.text("journeyArrivalLocation"))
            it.journeyDepartureTime = converters.toDateTime(c.long("journeyDepartureTime"))
            it.journeyArrivalTime = converters.toDateTime(c.long("journeyArrivalTime"))
        }
    }

    /**
     * INSERT OR REPLACE lets a row that conflicts with the new one give way, so storing an abo
     * again does not fail on that conflict.
     */
    override fun storeConnectionAbo(abo: ConnectionPushAbo) = insert(
        "INSERT OR REPLACE INTO `connection_abo` (`connection`,`reqParams`,`checksum`,`checksumAnyDay`,`isNavigationAbo`,$BASE_COLUMNS) VALUES (?,?,?,?,?,$BASE_VALUES)", abo
    ) { s ->
        s.bindString(1, converters.fromConnection(abo.connection))
        s.bindString(2, converters.fromRequest(abo.getReqParams()))
        // Null checksums are bound as SQL NULL through the nullable bind overload.
        bind(s, 3, abo.checksum)
        bind(s, 4, abo.checksumAnyDay)
        s.bindLong(5, if (abo.isNavigationAbo) 1 else 0)
        // Five own placeholders were bound at 1 to 5, so the shared columns start at 6.
        6
    }

    override fun storeIntervalAbo(abo: IntervalPushAbo) = insert(
        "INSERT OR REPLACE INTO `interval_abo` (`reqParams`,$BASE_COLUMNS) VALUES (?,$BASE_VALUES)", abo
    ) { s ->
        s.bindString(1, converters.fromRequest(abo.reqParams))
        // One own column at 1, so the shared columns start at 2.
        2
    }

    override fun storeJourneyAbo(abo: JourneyPushAbo) = insert(
        "INSERT OR REPLACE INTO `journey_abo` (`journey`,`journeyDepartureLocation`,`journeyArrivalLocation`,`journeyDepartureTime`,`journeyArrivalTime`,$BASE_COLUMNS) VALUES (?,?,?,?,?,$BASE_VALUES)", abo
    ) { s ->
        s.bindString(1, converters.fromJourney(abo.journey))
        bind(s, 2, converters.fromLocation(abo.journeyDepartureLocation))
        bind(s, 3, converters.fromLocation(abo.journeyArrivalLocation))
        bind(s, 4, converters.fromDateTime(abo.journeyDepartureTime))
        bind(s, 5, converters.fromDateTime(abo.journeyArrivalTime))
        // Five own columns at 1 to 5, so the shared columns begin at 6.
        6
    }

    override fun deleteConnectionAbo(id: String) = delete("DELETE FROM connection_abo WHERE id = ?", id)

    override fun deleteIntervalAbo(id: String) = delete("DELETE FROM interval_abo WHERE id = ?", id)

    override fun deleteJourneyAbo(id: String) = delete("DELETE FROM journey_abo WHERE id = ?", id)

    /**
     * Deleting an abo leaves its rows in push_event; they go only through this call.
     */
    override fun deletePushEvents(aboId: String) = delete("DELETE FROM push_event WHERE aboId = ?", aboId)

    override fun getPushEvents(aboId: String): List<PushEvent> {
        db.assertNotSuspendingTransaction()
        // Newest first by received time; among equal times the higher id comes first.
        val q = RoomSQLiteQuery.acquire("SELECT * FROM push_event WHERE aboId = ? ORDER BY received DESC, id DESC", 1)
        q.bindString(1, aboId)
        val c = androidx.room.util.query(db, q, false, null)
        try {
            val result = ArrayList<PushEvent>()
            while (c.moveToNext()) {
                // aboId, received and message must be non-null in the row, while timestamp may be
                // NULL.
                result.add(PushEvent(c.text("aboId")!!, converters.toDateTime(c.long("received"))!!, c.text("message")!!,
                    c.getInt(c.getColumnIndexOrThrow("id")), converters.toDateTime(c.long("timestamp"))))
            }
            return result
        } finally {
            c.close()
            q.release()
        }
    }

    override fun getIntervalAbosWithEvents(): List<AboWithEvents> =
        IntervalPushAboQuery(this, RoomSQLiteQuery.acquire("SELECT * FROM interval_abo", 0)).call()

    override fun getJourneyAbosWithEvents(): List<JourneyAboWithEvents> =
        JourneyPushAboLoader2(this, RoomSQLiteQuery.acquire("SELECT * FROM journey_abo", 0)).call()

    override fun getJourneyAboWithEvents(id: String): JourneyAboWithEvents? {
        val q = RoomSQLiteQuery.acquire("SELECT * FROM journey_abo WHERE id = ?", 1)
        q.bindString(1, id)
        // A missing abo comes back as null through the nullable cast.
        return JourneyPushAboLoader(this, q).call() as JourneyAboWithEvents?
    }

    /** Fills each abo id's list with its messages, the newest first (the relation of the abo queries). */
    fun fetchPushEvents(map: ArrayMap<String, ArrayList<PushEvent>>) {
        // With no ids there is nothing to fill, so no query runs.
        if (map.isEmpty()) return
        val sql = StringBuilder("SELECT * FROM push_event WHERE aboId IN (")
        // One comma-separated placeholder per id: three ids give IN (?,?,?).
        appendPlaceholders(sql, map.size)
        sql.append(") ORDER BY received DESC, id DESC")
        val q = RoomSQLiteQuery.acquire(sql.toString(), map.size)
        // SQL parameters count from 1, so the key at index i binds at i + 1.
        map.keys.forEachIndexed { i, key -> q.bindString(i + 1, key) }
        val c = androidx.room.util.query(db, q, false, null)
        try {
            while (c.moveToNext()) {
                // Rows arrive newest first across all abos, so appending keeps each abo's list
                // newest first too.
                map[c.text("aboId")]?.add(PushEvent(c.text("aboId")!!, converters.toDateTime(c.long("received"))!!, c.text("message")!!,
                    c.getInt(c.getColumnIndexOrThrow("id")), converters.toDateTime(c.long("timestamp"))))
            }
        } finally {
            c.close()
            q.release()
        }
    }

    // The id is left out so that SQLite numbers the row.
    override fun storePushEvent(event: PushEvent) {
        db.assertNotSuspendingTransaction()
        val s = db.compileStatement("INSERT INTO `push_event` (`aboId`,`received`,`message`,`timestamp`) VALUES (?,?,?,?)")
        s.bindString(1, event.aboId)
        s.bindLong(2, converters.fromDateTime(event.received)!!)
        s.bindString(3, event.message)
        bind(s, 4, converters.fromDateTime(event.timestamp))
        db.beginTransaction()
        try {
            s.executeInsert()
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
            s.close()
        }
    }

    private fun delete(sql: String, id: String) {
        db.assertNotSuspendingTransaction()
        val s = db.compileStatement(sql)
        s.bindString(1, id)
        // The delete commits only after setTransactionSuccessful; if executeUpdateDelete throws,
        // endTransaction in finally rolls it back. An id with no row changes nothing and raises no
        // error.
        db.beginTransaction()
        try {
            s.executeUpdateDelete()
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
            s.close()
        }
    }

    /** Binds the kind's own columns (returning the next index), then the columns all abo tables share. */
    private fun insert(sql: String, abo: PushAbo, bindOwn: (SupportSQLiteStatement) -> Int) {
        db.assertNotSuspendingTransaction()
        val s = db.compileStatement(sql)
        // bindOwn returns the first free index, and i++ moves on after each bind. For a journey
        // abo i starts at 6, so notifyInitialDelay lands at 17, which matches 5 own plus 12 shared
        // placeholders.
        var i = bindOwn(s)
        s.bindString(i++, abo.id)
        s.bindString(i++, converters.fromStatus(abo.status))
        s.bindString(i++, converters.fromWeekdays(abo.selectedWeekdays))
        bind(s, i++, abo.partDescription)
        bind(s, i++, converters.fromList(abo.monitorFlags))
        bind(s, i++, converters.fromDateTime(abo.endDate))
        // subscribedChannelIds must convert to a non-null text; the !! throws before any
        // transaction begins.
        s.bindString(i++, converters.fromList(abo.subscribedChannelIds)!!)
        s.bindLong(i++, if (abo.noSound) 1 else 0)
        bind(s, i++, converters.fromDateTime(abo.pauseLimit))
        s.bindLong(i++, abo.notifyDepartureWithoutRTMin.toLong())
        s.bindLong(i++, abo.notifyLeadTime.toLong())
        // No column follows, so the index is not advanced.
        s.bindLong(i, abo.notifyInitialDelay.toLong())
        db.beginTransaction()
        try {
            s.executeInsert()
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
            s.close()
        }
    }

    /**
     * Takes no parameters, so it serves only the unfiltered table reads.
     */
    private fun <T : PushAbo> query(sql: String, read: (Cursor) -> T): List<T> {
        db.assertNotSuspendingTransaction()
        val q = RoomSQLiteQuery.acquire(sql, 0)
        val c = androidx.room.util.query(db, q, false, null)
        try {
            val result = ArrayList<T>()
            while (c.moveToNext()) {
                val abo = read(c)
                // id, status and selectedWeekdays must be non-null in the row; a failing !! still
                // closes the cursor and releases the query in finally.
                abo.id = c.text("id")!!
                abo.status = converters.toStatus(c.text("status")!!)
                abo.selectedWeekdays = converters.toWeekdays(c.text("selectedWeekdays")!!)
                abo.partDescription = c.text("partDescription")
                abo.monitorFlags = converters.toList(c.text("monitorFlags"))
                abo.endDate = converters.toDateTime(c.long("endDate"))
                abo.subscribedChannelIds = converters.toList(c.text("subscribedChannelIds"))!!
                // Stored as 1 or 0 by insert; any nonzero value reads as true.
                abo.noSound = c.getInt(c.getColumnIndexOrThrow("noSound")) != 0
                abo.pauseLimit = converters.toDateTime(c.long("pauseLimit"))
                abo.notifyDepartureWithoutRTMin = c.getInt(c.getColumnIndexOrThrow("notifyDepartureWithoutRTMin"))
                abo.notifyLeadTime = c.getInt(c.getColumnIndexOrThrow("notifyLeadTime"))
                abo.notifyInitialDelay = c.getInt(c.getColumnIndexOrThrow("notifyInitialDelay"))
                result.add(abo)
            }
            return result
        } finally {
            c.close()
            q.release()
        }
    }

    /**
     * A null value becomes SQL NULL, since the statement's bindString and bindLong take only
     * non-null values.
     */
    private fun bind(s: SupportSQLiteStatement, index: Int, value: String?) =
        if (value == null) s.bindNull(index) else s.bindString(index, value)

    private fun bind(s: SupportSQLiteStatement, index: Int, value: Long?) =
        if (value == null) s.bindNull(index) else s.bindLong(index, value)

    /**
     * getColumnIndexOrThrow throws for a column that the result lacks, instead of reading at index
     * -1.
     */
    private fun Cursor.text(column: String): String? = getColumnIndexOrThrow(column).let { if (isNull(it)) null else getString(it) }

    /**
     * isNull is checked first so that a NULL column yields null and is not read as a number.
     */
    private fun Cursor.long(column: String): Long? = getColumnIndexOrThrow(column).let { if (isNull(it)) null else getLong(it) }

    private companion object {
        /**
         * The order must match the binds in insert and the twelve placeholders of BASE_VALUES.
         */
        const val BASE_COLUMNS = "`id`,`status`,`selectedWeekdays`,`partDescription`,`monitorFlags`,`endDate`,`subscribedChannelIds`,`noSound`,`pauseLimit`,`notifyDepartureWithoutRTMin`,`notifyLeadTime`,`notifyInitialDelay`"
        const val BASE_VALUES = "?,?,?,?,?,?,?,?,?,?,?,?"
    }
}
