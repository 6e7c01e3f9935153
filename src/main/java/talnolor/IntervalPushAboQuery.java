package talnolor;

import android.database.Cursor;

import de.talnolor.data.IntervalPushAbo;
import de.talnolor.data.PushEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Loads interval subscriptions and attaches each one's push events. Rows with a null id get an
 * empty event list, and rows with an id get the list fetched for it.
 */
public final class IntervalPushAboQuery implements Callable<List<AboWithEvents>> {
    public final l06 query;
    public final JourneyPushAboDao dao;

    public IntervalPushAboQuery(JourneyPushAboDao journeyPushAboDao, l06 query) {
        this.dao = journeyPushAboDao;
        this.query = query;
    }

    @Override
    public final List<AboWithEvents> call() throws Exception {
        i06 appDatabase = this.dao.db;
        // A transaction wraps both passes so the abos and their events are read from one
        // consistent state. It is committed at the end and always closed in the finally block.
        appDatabase.c();
        try {
            Cursor cursor = vl0.b(appDatabase, this.query, true);
            try {
                int reqParamsIndex = jl0.b(cursor, "reqParams");
                int idIndex = jl0.b(cursor, "id");
                int statusIndex = jl0.b(cursor, "status");
                int selectedWeekdaysIndex = jl0.b(cursor, "selectedWeekdays");
                int partDescriptionIndex = jl0.b(cursor, "partDescription");
                int monitorFlagsIndex = jl0.b(cursor, "monitorFlags");
                int endDateIndex = jl0.b(cursor, "endDate");
                int subscribedChannelIdsIndex = jl0.b(cursor, "subscribedChannelIds");
                int noSoundIndex = jl0.b(cursor, "noSound");
                int pauseLimitIndex = jl0.b(cursor, "pauseLimit");
                int notifyDepartureWithoutRTMinIndex = jl0.b(cursor, "notifyDepartureWithoutRTMin");
                int notifyLeadTimeIndex = jl0.b(cursor, "notifyLeadTime");
                int notifyInitialDelayIndex = jl0.b(cursor, "notifyInitialDelay");
                // Each distinct non-null id gets one list, and fetchPushEvents fills these lists
                // in a single batch. Duplicate ids share the same list.
                zf<String, ArrayList<PushEvent>> eventsById = new zf<>();
                while (cursor.moveToNext()) {
                    String string = cursor.isNull(idIndex) ? null : cursor.getString(idIndex);
                    if (string != null && !eventsById.containsKey(string)) {
                        eventsById.put(string, new ArrayList<>());
                    }
                }
                // Rewinds to before the first row so the second pass starts from row zero again.
                cursor.moveToPosition(-1);
                this.dao.fetchPushEvents(eventsById);
                // The list is sized to the row count because every row produces exactly one entry.
                ArrayList arrayList = new ArrayList(cursor.getCount());
                while (cursor.moveToNext()) {
                    String reqParams = cursor.isNull(reqParamsIndex) ? null : cursor.getString(reqParamsIndex);
                    ConnectionRequestParams connectionRequestParamsFromString = JourneyConverters.connectionRequestParamsFromString(reqParams);
                    IntervalPushAbo intervalPushAbo = new IntervalPushAbo(connectionRequestParamsFromString);
                    intervalPushAbo.setId(cursor.isNull(idIndex) ? null : cursor.getString(idIndex));
                    intervalPushAbo.setStatus(AboConverters.statusFromString(cursor.isNull(statusIndex) ? null : cursor.getString(statusIndex)));
                    intervalPushAbo.setSelectedWeekdays(AboConverters.weekdaysFromString(cursor.isNull(selectedWeekdaysIndex) ? null : cursor.getString(selectedWeekdaysIndex)));
                    intervalPushAbo.setPartDescription(cursor.isNull(partDescriptionIndex) ? null : cursor.getString(partDescriptionIndex));
                    intervalPushAbo.setMonitorFlags(AboConverters.stringListFromString(cursor.isNull(monitorFlagsIndex) ? null : cursor.getString(monitorFlagsIndex)));
                    intervalPushAbo.setEndDate(JourneyConverters.myCalendarFromTimestamp(cursor.isNull(endDateIndex) ? null : Long.valueOf(cursor.getLong(endDateIndex))));
                    intervalPushAbo.setSubscribedChannelIds(AboConverters.stringListFromString(cursor.isNull(subscribedChannelIdsIndex) ? null : cursor.getString(subscribedChannelIdsIndex)));
                    // Integer columns are read without a null check, and getInt on a SQL NULL
                    // column typically yields 0, so false or zero here can also mean the column
                    // was null.
                    intervalPushAbo.setNoSound(cursor.getInt(noSoundIndex) != 0);
                    intervalPushAbo.setPauseLimit(JourneyConverters.myCalendarFromTimestamp(cursor.isNull(pauseLimitIndex) ? null : Long.valueOf(cursor.getLong(pauseLimitIndex))));
                    intervalPushAbo.setNotifyDepartureWithoutRTMin(cursor.getInt(notifyDepartureWithoutRTMinIndex));
                    intervalPushAbo.setNotifyLeadTime(cursor.getInt(notifyLeadTimeIndex));
                    intervalPushAbo.setNotifyInitialDelay(cursor.getInt(notifyInitialDelayIndex));
                    String id = cursor.isNull(idIndex) ? null : cursor.getString(idIndex);
                    ArrayList<PushEvent> events;
                    if (id != null) {
                        // The key was inserted in the first pass, so this lookup finds the
                        // batch-filled list and does not fall back to null.
                        events = eventsById.getOrDefault(id, null);
                    } else {
                        events = new ArrayList<>();
                    }
                    arrayList.add(new AboWithEvents(intervalPushAbo, events));
                }
                // Marks the transaction successful. This runs only when every row mapped without
                // throwing.
                appDatabase.q();
                return arrayList;
            } finally {
                cursor.close();
            }
        } finally {
            appDatabase.l();
        }
    }

    @Override
    public final void finalize() {
        this.query.e();
    }
}
