/*
 * Runs a prepared Room query inside one transaction and turns each row into a JourneyPushAbo
 * paired with its PushEvent list. The cursor is read twice. The first pass collects the distinct
 * non-null ids as map keys, and fetchPushEvents on the DAO fills that map. The second pass builds
 * each entity through the DAO's converters and attaches the events for its id. The statement is
 * released only when this object is finalized.
 */
package talnolor;

import android.database.Cursor;

import androidx.collection.ArrayMap;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import de.talnolor.data.JourneyPushAbo;
import de.talnolor.data.PushEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class JourneyPushAboLoader2 implements Callable<List<JourneyAboWithEvents>> {
    /**
     * Provides both the database handle and the converters used for the column values.
     */
    public final JourneyPushAboDao appDatabase;
    /**
     * A bound query that every call of call reuses; nothing here releases it except finalize.
     */
    public final RoomSQLiteQuery statement;

    public JourneyPushAboLoader2(JourneyPushAboDao appDatabase, RoomSQLiteQuery statement) {
        this.appDatabase = appDatabase;
        this.statement = statement;
    }

    @Override
    public final void finalize() {
        // release returns the statement to Room's shared query pool.
        this.statement.release();
    }

    @Override
    public final List<JourneyAboWithEvents> call() {
        JourneyPushAboDao appDatabase = this.appDatabase;
        RoomDatabase database = appDatabase.db;
        // The row read and the event fetch share one transaction, so both see the same database
        // state.
        database.beginTransaction();
        ArrayList<JourneyAboWithEvents> arrayList;
        try {
            Cursor query = DBUtil.query(database, this.statement, true);
            try {
                // Each index is looked up once by name, and the call throws
                // IllegalArgumentException if the query lacks that column.
                int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "journey");
                int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "id");
                int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "journeyDepartureLocation");
                int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "journeyArrivalLocation");
                int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "journeyDepartureTime");
                int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "journeyArrivalTime");
                int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "status");
                int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query, "selectedWeekdays");
                int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(query, "partDescription");
                int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(query, "monitorFlags");
                int columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(query, "endDate");
                int columnIndexOrThrow12 = CursorUtil.getColumnIndexOrThrow(query, "subscribedChannelIds");
                int columnIndexOrThrow13 = CursorUtil.getColumnIndexOrThrow(query, "noSound");
                int columnIndexOrThrow14 = CursorUtil.getColumnIndexOrThrow(query, "pauseLimit");
                int columnIndexOrThrow15 = CursorUtil.getColumnIndexOrThrow(query, "notifyDepartureWithoutRTMin");
                int columnIndexOrThrow16 = CursorUtil.getColumnIndexOrThrow(query, "notifyLeadTime");
                int columnIndexOrThrow17 = CursorUtil.getColumnIndexOrThrow(query, "notifyInitialDelay");
                // Keys are row ids. The map is passed to fetchPushEvents before the second pass
                // reads lists from it.
                ArrayMap<String, ArrayList<PushEvent>> arrayMap = new ArrayMap<>();
                while (query.moveToNext()) {
                    String string = query.isNull(columnIndexOrThrow2) ? null : query.getString(columnIndexOrThrow2);
                    // Null ids get no key, and a repeated id keeps its first list, so rows that
                    // share an id share one list.
                    if (!(string == null || arrayMap.containsKey(string))) {
                        arrayMap.put(string, new ArrayList<>());
                    }
                }
                // Rewinds to before the first row, so the second loop starts again at row 0.
                query.moveToPosition(-1);
                appDatabase.fetchPushEvents(arrayMap);
                // Sized to the row count: each row yields one result, duplicates included.
                arrayList = new ArrayList<>(query.getCount());
                while (query.moveToNext()) {
                    // SQL NULL is handed to the converters as null; timestamps are boxed as Long
                    // so that null survives.
                    JourneyPushAbo journeyPushAbo = new JourneyPushAbo(appDatabase.getConverters().toJourney(query.isNull(columnIndexOrThrow) ? null : query.getString(columnIndexOrThrow)));
                    journeyPushAbo.setId(query.isNull(columnIndexOrThrow2) ? null : query.getString(columnIndexOrThrow2));
                    journeyPushAbo.setJourneyDepartureLocation(appDatabase.getConverters().toLocation(query.isNull(columnIndexOrThrow3) ? null : query.getString(columnIndexOrThrow3)));
                    journeyPushAbo.setJourneyArrivalLocation(appDatabase.getConverters().toLocation(query.isNull(columnIndexOrThrow4) ? null : query.getString(columnIndexOrThrow4)));
                    journeyPushAbo.setJourneyDepartureTime(appDatabase.getConverters().toDateTime(query.isNull(columnIndexOrThrow5) ? null : Long.valueOf(query.getLong(columnIndexOrThrow5))));
                    journeyPushAbo.setJourneyArrivalTime(appDatabase.getConverters().toDateTime(query.isNull(columnIndexOrThrow6) ? null : Long.valueOf(query.getLong(columnIndexOrThrow6))));
                    journeyPushAbo.setStatus(appDatabase.getConverters().toStatus(query.isNull(columnIndexOrThrow7) ? null : query.getString(columnIndexOrThrow7)));
                    journeyPushAbo.setSelectedWeekdays(appDatabase.getConverters().toWeekdays(query.isNull(columnIndexOrThrow8) ? null : query.getString(columnIndexOrThrow8)));
                    journeyPushAbo.setPartDescription(query.isNull(columnIndexOrThrow9) ? null : query.getString(columnIndexOrThrow9));
                    journeyPushAbo.setMonitorFlags(appDatabase.getConverters().toList(query.isNull(columnIndexOrThrow10) ? null : query.getString(columnIndexOrThrow10)));
                    journeyPushAbo.setEndDate(appDatabase.getConverters().toDateTime(query.isNull(columnIndexOrThrow11) ? null : Long.valueOf(query.getLong(columnIndexOrThrow11))));
                    journeyPushAbo.setSubscribedChannelIds(appDatabase.getConverters().toList(query.isNull(columnIndexOrThrow12) ? null : query.getString(columnIndexOrThrow12)));
                    boolean z = true;
                    // Any non-zero integer counts as true; for example, 2 sets noSound.
                    if (query.getInt(columnIndexOrThrow13) == 0) {
                        z = false;
                    }
                    journeyPushAbo.setNoSound(z);
                    journeyPushAbo.setPauseLimit(appDatabase.getConverters().toDateTime(query.isNull(columnIndexOrThrow14) ? null : Long.valueOf(query.getLong(columnIndexOrThrow14))));
                    journeyPushAbo.setNotifyDepartureWithoutRTMin(query.getInt(columnIndexOrThrow15));
                    journeyPushAbo.setNotifyLeadTime(query.getInt(columnIndexOrThrow16));
                    journeyPushAbo.setNotifyInitialDelay(query.getInt(columnIndexOrThrow17));
                    String string2 = query.isNull(columnIndexOrThrow2) ? null : query.getString(columnIndexOrThrow2);
                    // A null id gets a fresh empty list. A non-null id gets the list made for it
                    // in the first pass.
                    ArrayList<PushEvent> arrayList2 = string2 != null ? arrayMap.getOrDefault(string2, null) : new ArrayList<>();
                    arrayList.add(new JourneyAboWithEvents(journeyPushAbo, arrayList2));
                }
                // Runs only after every row is built, so an exception leaves the transaction
                // unmarked when it ends.
                database.setTransactionSuccessful();
            } catch (Throwable th) {
                // The cursor is closed on the error path here and on the normal path after the
                // try.
                query.close();
                throw th;
            }
            query.close();
        } catch (Throwable th2) {
            // endTransaction runs before a rethrow and again after success, so every path ends the
            // transaction.
            database.endTransaction();
            throw th2;
        }
        database.endTransaction();
        return arrayList;
    }
}
