/*
 * Loads interval push subscriptions, each paired with its push events, using two passes over one
 * cursor inside a single database transaction. The first pass gathers the distinct non-null ids
 * into a map with one empty list per id. The map is handed to the DAO, and the cursor is rewound.
 * The second pass builds one IntervalPushAbo per row through the DAO's converters and attaches the
 * list stored for its id. The cursor is closed and the transaction ended in finally blocks, and
 * the query object is released on finalization.
 */
package talnolor;

import android.database.Cursor;

import androidx.collection.ArrayMap;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import de.talnolor.data.IntervalPushAbo;
import de.talnolor.data.PushEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class IntervalPushAboQuery implements Callable<List<AboWithEvents>> {
    public final RoomSQLiteQuery query;
    public final JourneyPushAboDao dao;

    public IntervalPushAboQuery(JourneyPushAboDao journeyPushAboDao, RoomSQLiteQuery query) {
        this.dao = journeyPushAboDao;
        this.query = query;
    }

    @Override
    public final List<AboWithEvents> call() throws Exception {
        RoomDatabase appDatabase = this.dao.db;
        // The row query and the event fetch run in one transaction, so both read the same database
        // state.
        appDatabase.beginTransaction();
        try {
            Cursor cursor = DBUtil.query(appDatabase, this.query, true);
            try {
                // Each lookup throws if the result lacks the column, so a changed query fails
                // before any row is read.
                int reqParamsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "reqParams");
                int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                int statusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "status");
                int selectedWeekdaysIndex = CursorUtil.getColumnIndexOrThrow(cursor, "selectedWeekdays");
                int partDescriptionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "partDescription");
                int monitorFlagsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "monitorFlags");
                int endDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "endDate");
                int subscribedChannelIdsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "subscribedChannelIds");
                int noSoundIndex = CursorUtil.getColumnIndexOrThrow(cursor, "noSound");
                int pauseLimitIndex = CursorUtil.getColumnIndexOrThrow(cursor, "pauseLimit");
                int notifyDepartureWithoutRTMinIndex = CursorUtil.getColumnIndexOrThrow(cursor, "notifyDepartureWithoutRTMin");
                int notifyLeadTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "notifyLeadTime");
                int notifyInitialDelayIndex = CursorUtil.getColumnIndexOrThrow(cursor, "notifyInitialDelay");
                ArrayMap<String, ArrayList<PushEvent>> eventsById = new ArrayMap<>();
                while (cursor.moveToNext()) {
                    String string = cursor.isNull(idIndex) ? null : cursor.getString(idIndex);
                    // Null ids are skipped, and repeated ids keep the single list created for
                    // their first occurrence.
                    if (string != null && !eventsById.containsKey(string)) {
                        eventsById.put(string, new ArrayList<>());
                    }
                }
                // Rewinds to before the first row; without this the second loop's moveToNext would
                // find no rows left.
                cursor.moveToPosition(-1);
                // The lists in this map are what the rows below receive as their events.
                this.dao.fetchPushEvents(eventsById);
                // Sized to the row count because exactly one result is added per row.
                ArrayList arrayList = new ArrayList(cursor.getCount());
                while (cursor.moveToNext()) {
                    String reqParams = cursor.isNull(reqParamsIndex) ? null : cursor.getString(reqParamsIndex);
                    ConnectionRequest connectionRequestParamsFromString = this.dao.getConverters().toRequest(reqParams);
                    IntervalPushAbo intervalPushAbo = new IntervalPushAbo(connectionRequestParamsFromString);
                    intervalPushAbo.setId(cursor.isNull(idIndex) ? null : cursor.getString(idIndex));
                    intervalPushAbo.setStatus(this.dao.getConverters().toStatus(cursor.isNull(statusIndex) ? null : cursor.getString(statusIndex)));
                    intervalPushAbo.setSelectedWeekdays(this.dao.getConverters().toWeekdays(cursor.isNull(selectedWeekdaysIndex) ? null : cursor.getString(selectedWeekdaysIndex)));
                    intervalPushAbo.setPartDescription(cursor.isNull(partDescriptionIndex) ? null : cursor.getString(partDescriptionIndex));
                    intervalPushAbo.setMonitorFlags(this.dao.getConverters().toList(cursor.isNull(monitorFlagsIndex) ? null : cursor.getString(monitorFlagsIndex)));
                    // Stored as a long; a null column stays null before conversion instead of
                    // becoming 0.
                    intervalPushAbo.setEndDate(this.dao.getConverters().toDateTime(cursor.isNull(endDateIndex) ? null : Long.valueOf(cursor.getLong(endDateIndex))));
                    intervalPushAbo.setSubscribedChannelIds(this.dao.getConverters().toList(cursor.isNull(subscribedChannelIdsIndex) ? null : cursor.getString(subscribedChannelIdsIndex)));
                    // Stored as an integer; any nonzero value means true.
                    intervalPushAbo.setNoSound(cursor.getInt(noSoundIndex) != 0);
                    intervalPushAbo.setPauseLimit(this.dao.getConverters().toDateTime(cursor.isNull(pauseLimitIndex) ? null : Long.valueOf(cursor.getLong(pauseLimitIndex))));
                    intervalPushAbo.setNotifyDepartureWithoutRTMin(cursor.getInt(notifyDepartureWithoutRTMinIndex));
                    intervalPushAbo.setNotifyLeadTime(cursor.getInt(notifyLeadTimeIndex));
                    intervalPushAbo.setNotifyInitialDelay(cursor.getInt(notifyInitialDelayIndex));
                    String id = cursor.isNull(idIndex) ? null : cursor.getString(idIndex);
                    ArrayList<PushEvent> events;
                    // Rows with an id take the list shared under that id from the map, so two rows
                    // with the same id get the same list object.
                    if (id != null) {
                        events = eventsById.getOrDefault(id, null);
                    } else {
                        // A null id never entered the map, so such a row gets its own fresh empty
                        // list.
                        events = new ArrayList<>();
                    }
                    arrayList.add(new AboWithEvents(intervalPushAbo, events));
                }
                // Reached only if every row converted; an exception skips this, and endTransaction
                // then rolls back.
                appDatabase.setTransactionSuccessful();
                return arrayList;
            } finally {
                // The cursor is closed before the transaction is ended by the outer finally block.
                cursor.close();
            }
        } finally {
            appDatabase.endTransaction();
        }
    }

    @Override
    public final void finalize() {
        // Returns the Room query to its shared pool, but only when the garbage collector finalizes
        // this object.
        this.query.release();
    }
}
