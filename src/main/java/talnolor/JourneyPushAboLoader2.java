package talnolor;

import android.database.Cursor;

import de.talnolor.data.JourneyPushAbo;
import de.talnolor.data.PushEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Loads every row of the prepared statement as a JourneyPushAbo and pairs each one with the push
 * events stored under its id.
 */
public final class JourneyPushAboLoader2 implements Callable<List<AboResult>> {
    public final AppDatabase2 appDatabase;
    public final l06 statement;

    public JourneyPushAboLoader2(AppDatabase2 appDatabase, l06 statement) {
        this.appDatabase = appDatabase;
        this.statement = statement;
    }

    /**
     * Releases the prepared statement when this loader is garbage collected, so the statement is
     * not left open.
     */
    @Override
    public final void finalize() {
        this.statement.e();
    }

    @Override
    public final List<AboResult> call() {
        AppDatabase2 appDatabase = this.appDatabase;
        i06 database = appDatabase.db;
        // The reads run inside a transaction so that the rows and the push events fetched later
        // come from the same state of the database.
        database.c();
        ArrayList<AboResult> arrayList;
        try {
            Cursor query = vl0.b(database, this.statement, true);
            try {
                int columnIndexOrThrow = jl0.b(query, "journey");
                int columnIndexOrThrow2 = jl0.b(query, "id");
                int columnIndexOrThrow3 = jl0.b(query, "journeyDepartureLocation");
                int columnIndexOrThrow4 = jl0.b(query, "journeyArrivalLocation");
                int columnIndexOrThrow5 = jl0.b(query, "journeyDepartureTime");
                int columnIndexOrThrow6 = jl0.b(query, "journeyArrivalTime");
                int columnIndexOrThrow7 = jl0.b(query, "status");
                int columnIndexOrThrow8 = jl0.b(query, "selectedWeekdays");
                int columnIndexOrThrow9 = jl0.b(query, "partDescription");
                int columnIndexOrThrow10 = jl0.b(query, "monitorFlags");
                int columnIndexOrThrow11 = jl0.b(query, "endDate");
                int columnIndexOrThrow12 = jl0.b(query, "subscribedChannelIds");
                int columnIndexOrThrow13 = jl0.b(query, "noSound");
                int columnIndexOrThrow14 = jl0.b(query, "pauseLimit");
                int columnIndexOrThrow15 = jl0.b(query, "notifyDepartureWithoutRTMin");
                int columnIndexOrThrow16 = jl0.b(query, "notifyLeadTime");
                int columnIndexOrThrow17 = jl0.b(query, "notifyInitialDelay");
                // Collects each distinct non-null id exactly once, so the events are fetched in
                // one batch rather than with one query per row.
                zf<String, ArrayList<PushEvent>> arrayMap = new zf<>();
                while (query.moveToNext()) {
                    String string = query.isNull(columnIndexOrThrow2) ? null : query.getString(columnIndexOrThrow2);
                    if (!(string == null || arrayMap.containsKey(string))) {
                        arrayMap.put(string, new ArrayList<>());
                    }
                }
                // Moves the cursor back before the first row so that the second loop reads the
                // result again from the start.
                query.moveToPosition(-1);
                // Fills the empty lists in the map with the events for each id; this must run
                // before the second loop reads the map.
                appDatabase.fetchPushEvents(arrayMap);
                // Sizes the list to the row count because the second loop adds exactly one result
                // per row.
                arrayList = new ArrayList<>(query.getCount());
                while (query.moveToNext()) {
                    JourneyPushAbo journeyPushAbo = new JourneyPushAbo(JourneyConverters.journeyFromString(query.isNull(columnIndexOrThrow) ? null : query.getString(columnIndexOrThrow)));
                    journeyPushAbo.setId(query.isNull(columnIndexOrThrow2) ? null : query.getString(columnIndexOrThrow2));
                    journeyPushAbo.setJourneyDepartureLocation(JourneyConverters.locationFromString(query.isNull(columnIndexOrThrow3) ? null : query.getString(columnIndexOrThrow3)));
                    journeyPushAbo.setJourneyArrivalLocation(JourneyConverters.locationFromString(query.isNull(columnIndexOrThrow4) ? null : query.getString(columnIndexOrThrow4)));
                    journeyPushAbo.setJourneyDepartureTime(JourneyConverters.myCalendarFromTimestamp(query.isNull(columnIndexOrThrow5) ? null : Long.valueOf(query.getLong(columnIndexOrThrow5))));
                    journeyPushAbo.setJourneyArrivalTime(JourneyConverters.myCalendarFromTimestamp(query.isNull(columnIndexOrThrow6) ? null : Long.valueOf(query.getLong(columnIndexOrThrow6))));
                    journeyPushAbo.setStatus(AboConverters.statusFromString(query.isNull(columnIndexOrThrow7) ? null : query.getString(columnIndexOrThrow7)));
                    journeyPushAbo.setSelectedWeekdays(AboConverters.weekdaysFromString(query.isNull(columnIndexOrThrow8) ? null : query.getString(columnIndexOrThrow8)));
                    journeyPushAbo.setPartDescription(query.isNull(columnIndexOrThrow9) ? null : query.getString(columnIndexOrThrow9));
                    journeyPushAbo.setMonitorFlags(AboConverters.stringListFromString(query.isNull(columnIndexOrThrow10) ? null : query.getString(columnIndexOrThrow10)));
                    journeyPushAbo.setEndDate(JourneyConverters.myCalendarFromTimestamp(query.isNull(columnIndexOrThrow11) ? null : Long.valueOf(query.getLong(columnIndexOrThrow11))));
                    journeyPushAbo.setSubscribedChannelIds(AboConverters.stringListFromString(query.isNull(columnIndexOrThrow12) ? null : query.getString(columnIndexOrThrow12)));
                    boolean z = true;
                    // A stored value of 0 means false; any other value means true.
                    if (query.getInt(columnIndexOrThrow13) == 0) {
                        z = false;
                    }
                    journeyPushAbo.setNoSound(z);
                    journeyPushAbo.setPauseLimit(JourneyConverters.myCalendarFromTimestamp(query.isNull(columnIndexOrThrow14) ? null : Long.valueOf(query.getLong(columnIndexOrThrow14))));
                    journeyPushAbo.setNotifyDepartureWithoutRTMin(query.getInt(columnIndexOrThrow15));
                    journeyPushAbo.setNotifyLeadTime(query.getInt(columnIndexOrThrow16));
                    journeyPushAbo.setNotifyInitialDelay(query.getInt(columnIndexOrThrow17));
                    String string2 = query.isNull(columnIndexOrThrow2) ? null : query.getString(columnIndexOrThrow2);
                    // A row whose id is null gets a new empty event list; every other row gets the
                    // list that was fetched for its id.
                    ArrayList<PushEvent> arrayList2 = string2 != null ? arrayMap.getOrDefault(string2, null) : new ArrayList<>();
                    arrayList.add(new AboResult(journeyPushAbo, arrayList2));
                }
                // Marks the transaction as successful, so the end call on line 99 commits it; if
                // an exception is thrown first, that call rolls it back.
                database.q();
            } catch (Throwable th) {
                query.close();
                throw th;
            }
            query.close();
        } catch (Throwable th2) {
            database.l();
            throw th2;
        }
        database.l();
        return arrayList;
    }
}
