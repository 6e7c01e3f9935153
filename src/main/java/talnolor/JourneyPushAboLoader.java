/*
 * Loads one push subscription together with its events from the Room database. call opens a
 * transaction, runs the statement and passes over the cursor twice: the first pass gathers each
 * distinct subscription id into channelMap, and that map is then handed to dao.fetchPushEvents.
 * The second pass reads only the first row into a JourneyPushAbo, converting stored strings and
 * longs through dao.getConverters(). The result pairs that subscription with the list held for its
 * id, or is null when the query returns no rows. finalize releases the statement.
 */
package talnolor;

import android.database.Cursor;

import androidx.collection.ArrayMap;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import de.talnolor.data.Journey;
import de.talnolor.data.JourneyPushAbo;
import de.talnolor.data.PushEvent;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class JourneyPushAboLoader implements Callable {

    /**
     * Supplies the database, the converters and the event lookup that call uses.
     */
    public final JourneyPushAboDao dao;

    /**
     * Query run by call; it stays with this loader until finalize releases it.
     */
    public final RoomSQLiteQuery statement;

    public JourneyPushAboLoader(JourneyPushAboDao journeypushabodao, RoomSQLiteQuery sqlstatement) {
        dao = journeypushabodao;
        statement = sqlstatement;
    }

    /**
     * The query, both cursor passes and the event lookup all run between beginTransaction and
     * endTransaction.
     */
    @Override
    public final Object call() {
        JourneyAboWithEvents journeyabowithevents;
        // Stays null unless the cursor has a first row, so an empty result returns null to the
        // caller.
        journeyabowithevents = null;
        RoomDatabase database = dao.db;
        database.beginTransaction();
        try {
            Cursor cursor;
            Object value;
            cursor = DBUtil.query(database, statement, true);
            // The cursor is closed in this inner finally, which runs before the outer one ends the
            // transaction.
            try {
                // Column positions are resolved once by name; getColumnIndexOrThrow throws if the
                // query lacks any of these columns, before any row is read.
                int journeyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "journey");
                int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                int departureLocationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "journeyDepartureLocation");
                int arrivalLocationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "journeyArrivalLocation");
                int departureTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "journeyDepartureTime");
                int arrivalTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "journeyArrivalTime");
                int statusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "status");
                int weekdaysIndex = CursorUtil.getColumnIndexOrThrow(cursor, "selectedWeekdays");
                int partDescriptionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "partDescription");
                int monitorFlagsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "monitorFlags");
                int endDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "endDate");
                int channelIdsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "subscribedChannelIds");
                int noSoundIndex = CursorUtil.getColumnIndexOrThrow(cursor, "noSound");
                int pauseLimitIndex = CursorUtil.getColumnIndexOrThrow(cursor, "pauseLimit");
                int withoutRtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "notifyDepartureWithoutRTMin");
                int leadTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "notifyLeadTime");
                int initialDelayIndex = CursorUtil.getColumnIndexOrThrow(cursor, "notifyInitialDelay");
                // Maps each subscription id to a list of events; keys come only from ids found in
                // the result.
                ArrayMap<String, ArrayList<PushEvent>> channelMap = new ArrayMap<>();
                // first pass: collect every distinct id so the related rows can be loaded in one go
                do {
                    // moveToNext returns false once past the last row, which ends the loop; on an
                    // empty cursor it ends at once and the map stays empty.
                    if (!cursor.moveToNext()) {
                        break;
                    }
                    String id;
                    // A NULL id is checked for explicitly, so it becomes Java null and is never
                    // added to the map.
                    if (cursor.isNull(idIndex)) {
                        id = null;
                    } else {
                        id = cursor.getString(idIndex);
                    }
                    // Duplicate ids add one entry only: for ids a, a, b the map becomes {a: [], b:
                    // []}, and an existing list is not replaced.
                    if (id != null && !channelMap.containsKey(id)) {
                        channelMap.put(id, new ArrayList());
                    }
                } while (true);
                // Rewinds to before the first row after the first pass walked to the end.
                cursor.moveToPosition(-1);
                // Called once the id map is complete, so all ids are passed in a single call
                // rather than one lookup per row.
                dao.fetchPushEvents(channelMap);
                // Only the first row becomes the result; any further rows served only to collect
                // ids.
                if (cursor.moveToFirst()) {
                    Journey journey;
                    JourneyPushAbo journeypushabo;
                    // Nullable columns are tested with isNull first, so the converters receive
                    // null for SQL NULL.
                    if (cursor.isNull(journeyIndex)) {
                        value = null;
                    } else {
                        value = cursor.getString(journeyIndex);
                    }
                    // The stored journey string is turned into a Journey by the dao's converters,
                    // and the subscription is built around it before its other fields are set.
                    journey = dao.getConverters().toJourney(((String) (value)));
                    journeypushabo = new JourneyPushAbo(journey);
                    if (cursor.isNull(idIndex)) {
                        value = null;
                    } else {
                        value = cursor.getString(idIndex);
                    }
                    journeypushabo.setId(((String) (value)));
                    if (cursor.isNull(departureLocationIndex)) {
                        value = null;
                    } else {
                        value = cursor.getString(departureLocationIndex);
                    }
                    journeypushabo.setJourneyDepartureLocation(dao.getConverters().toLocation(((String) (value))));
                    if (cursor.isNull(arrivalLocationIndex)) {
                        value = null;
                    } else {
                        value = cursor.getString(arrivalLocationIndex);
                    }
                    journeypushabo.setJourneyArrivalLocation(dao.getConverters().toLocation(((String) (value))));
                    // Time columns hold longs; checking isNull keeps a missing time as null for
                    // toDateTime instead of a number read from a NULL column.
                    if (cursor.isNull(departureTimeIndex)) {
                        value = null;
                    } else {
                        value = Long.valueOf(cursor.getLong(departureTimeIndex));
                    }
                    journeypushabo.setJourneyDepartureTime(dao.getConverters().toDateTime(((Long) (value))));
                    if (cursor.isNull(arrivalTimeIndex)) {
                        value = null;
                    } else {
                        value = Long.valueOf(cursor.getLong(arrivalTimeIndex));
                    }
                    journeypushabo.setJourneyArrivalTime(dao.getConverters().toDateTime(((Long) (value))));
                    if (cursor.isNull(statusIndex)) {
                        value = null;
                    } else {
                        value = cursor.getString(statusIndex);
                    }
                    journeypushabo.setStatus(dao.getConverters().toStatus(((String) (value))));
                    if (cursor.isNull(weekdaysIndex)) {
                        value = null;
                    } else {
                        value = cursor.getString(weekdaysIndex);
                    }
                    journeypushabo.setSelectedWeekdays(dao.getConverters().toWeekdays(((String) (value))));
                    if (cursor.isNull(partDescriptionIndex)) {
                        value = null;
                    } else {
                        value = cursor.getString(partDescriptionIndex);
                    }
                    journeypushabo.setPartDescription(((String) (value)));
                    if (cursor.isNull(monitorFlagsIndex)) {
                        value = null;
                    } else {
                        value = cursor.getString(monitorFlagsIndex);
                    }
                    // Monitor flags and subscribed channel ids are both stored as strings and
                    // turned into lists by the same toList converter.
                    journeypushabo.setMonitorFlags(dao.getConverters().toList(((String) (value))));
                    if (cursor.isNull(endDateIndex)) {
                        value = null;
                    } else {
                        value = Long.valueOf(cursor.getLong(endDateIndex));
                    }
                    journeypushabo.setEndDate(dao.getConverters().toDateTime(((Long) (value))));
                    if (cursor.isNull(channelIdsIndex)) {
                        value = null;
                    } else {
                        value = cursor.getString(channelIdsIndex);
                    }
                    journeypushabo.setSubscribedChannelIds(dao.getConverters().toList(((String) (value))));
                    boolean noSound;
                    // noSound is stored as an integer; any nonzero value gives true, so 1 and 2
                    // both mean true and 0 means false.
                    if (cursor.getInt(noSoundIndex) != 0) {
                        noSound = true;
                    } else {
                        noSound = false;
                    }
                    journeypushabo.setNoSound(noSound);
                    if (cursor.isNull(pauseLimitIndex)) {
                        value = null;
                    } else {
                        value = Long.valueOf(cursor.getLong(pauseLimitIndex));
                    }
                    journeypushabo.setPauseLimit(dao.getConverters().toDateTime(((Long) (value))));
                    // The three notify columns are read with getInt without a null check.
                    journeypushabo.setNotifyDepartureWithoutRTMin(cursor.getInt(withoutRtIndex));
                    journeypushabo.setNotifyLeadTime(cursor.getInt(leadTimeIndex));
                    journeypushabo.setNotifyInitialDelay(cursor.getInt(initialDelayIndex));
                    // The id is read again for this row to pick its event list from the map.
                    String id;
                    if (cursor.isNull(idIndex)) {
                        id = null;
                    } else {
                        id = cursor.getString(idIndex);
                    }
                    ArrayList events;
                    // A non-null id was seen in the first pass, so getOrDefault returns the list
                    // created there and handed to fetchPushEvents.
                    if (id != null) {
                        events = (ArrayList) channelMap.getOrDefault(id, null);
                    } else {
                        // A row without an id still gets a list, a new empty one.
                        events = new ArrayList();
                    }

                    journeyabowithevents = new JourneyAboWithEvents(journeypushabo, events);
                }
                // Marked successful only after the row was read without an exception; if anything
                // above throws, endTransaction runs without this mark and the transaction is
                // rolled back.
                database.setTransactionSuccessful();
            } finally {
                // Runs whether reading succeeded or threw, so the cursor is released before
                // endTransaction.
                cursor.close();
            }
        } finally {
            database.endTransaction();
        }
        // Null when the query matched no rows.
        return journeyabowithevents;
    }

    /**
     * Releases the query only when the garbage collector finalizes this loader, not after each
     * call.
     */
    @Override
    public final void finalize() {
        statement.release();
    }
}
