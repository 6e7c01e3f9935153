package talnolor;

import android.database.Cursor;

import de.talnolor.data.Journey;
import de.talnolor.data.JourneyPushAbo;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * Loads at most one subscription together with its channel event list, reading the whole cursor
 * inside a single database transaction.
 */
public final class JourneyPushAboLoader implements Callable {

    public final JourneyPushAboDao dao;

    public final SqlStatement statement;

    public JourneyPushAboLoader(JourneyPushAboDao journeypushabodao, SqlStatement sqlstatement) {
        dao = journeypushabodao;
        statement = sqlstatement;
    }

    @Override
    public final Object call() {
        // Remains null when the query returns no rows, and that null is what call returns.
        JourneyAboWithEvents journeyabowithevents;
        journeyabowithevents = null;
        AppDatabase database = dao.database;
        // The transaction spans both passes over the cursor, so the id scan and the row read see
        // the same data.
        database.beginTransaction();
        try {
            Cursor cursor;
            Object value;
            cursor = CursorQuery.query(database, statement, true);
            try {
                int journeyIndex = CursorColumns.getColumnIndex(cursor, "journey");
                int idIndex = CursorColumns.getColumnIndex(cursor, "id");
                int departureLocationIndex = CursorColumns.getColumnIndex(cursor, "journeyDepartureLocation");
                int arrivalLocationIndex = CursorColumns.getColumnIndex(cursor, "journeyArrivalLocation");
                int departureTimeIndex = CursorColumns.getColumnIndex(cursor, "journeyDepartureTime");
                int arrivalTimeIndex = CursorColumns.getColumnIndex(cursor, "journeyArrivalTime");
                int statusIndex = CursorColumns.getColumnIndex(cursor, "status");
                int weekdaysIndex = CursorColumns.getColumnIndex(cursor, "selectedWeekdays");
                int partDescriptionIndex = CursorColumns.getColumnIndex(cursor, "partDescription");
                int monitorFlagsIndex = CursorColumns.getColumnIndex(cursor, "monitorFlags");
                int endDateIndex = CursorColumns.getColumnIndex(cursor, "endDate");
                int channelIdsIndex = CursorColumns.getColumnIndex(cursor, "subscribedChannelIds");
                int noSoundIndex = CursorColumns.getColumnIndex(cursor, "noSound");
                int pauseLimitIndex = CursorColumns.getColumnIndex(cursor, "pauseLimit");
                int withoutRtIndex = CursorColumns.getColumnIndex(cursor, "notifyDepartureWithoutRTMin");
                int leadTimeIndex = CursorColumns.getColumnIndex(cursor, "notifyLeadTime");
                int initialDelayIndex = CursorColumns.getColumnIndex(cursor, "notifyInitialDelay");
                // Keyed by subscription id. Each value is a list that the dao fills through
                // setChannelMap before the row is read.
                SimpleMap channelMap = new SimpleMap<>();
                // first pass: collect every distinct id so the related rows can be loaded in one go
                do {
                    if (!cursor.moveToNext()) {
                        break;
                    }
                    String id;
                    if (cursor.isNull(idIndex)) {
                        id = null;
                    } else {
                        id = cursor.getString(idIndex);
                    }
                    if (id != null && !channelMap.containsKey(id)) {
                        channelMap.put(id, new ArrayList());
                    }
                } while (true);
                // Rewinds the cursor so the second pass can start again from the first row.
                cursor.moveToPosition(-1);
                dao.setChannelMap(channelMap);
                // Only the first row is turned into a result. Any further rows only added their
                // ids to channelMap.
                if (cursor.moveToFirst()) {
                    Journey journey;
                    JourneyPushAbo journeypushabo;
                    if (cursor.isNull(journeyIndex)) {
                        value = null;
                    } else {
                        value = cursor.getString(journeyIndex);
                    }
                    journey = JourneyConverters.journeyFromString(((String) (value)));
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
                    journeypushabo.setJourneyDepartureLocation(JourneyConverters.locationFromString(((String) (value))));
                    if (cursor.isNull(arrivalLocationIndex)) {
                        value = null;
                    } else {
                        value = cursor.getString(arrivalLocationIndex);
                    }
                    journeypushabo.setJourneyArrivalLocation(JourneyConverters.locationFromString(((String) (value))));
                    if (cursor.isNull(departureTimeIndex)) {
                        value = null;
                    } else {
                        value = Long.valueOf(cursor.getLong(departureTimeIndex));
                    }
                    journeypushabo.setJourneyDepartureTime(JourneyConverters.myCalendarFromTimestamp(((Long) (value))));
                    if (cursor.isNull(arrivalTimeIndex)) {
                        value = null;
                    } else {
                        value = Long.valueOf(cursor.getLong(arrivalTimeIndex));
                    }
                    journeypushabo.setJourneyArrivalTime(JourneyConverters.myCalendarFromTimestamp(((Long) (value))));
                    if (cursor.isNull(statusIndex)) {
                        value = null;
                    } else {
                        value = cursor.getString(statusIndex);
                    }
                    journeypushabo.setStatus(AboConverters.statusFromString(((String) (value))));
                    if (cursor.isNull(weekdaysIndex)) {
                        value = null;
                    } else {
                        value = cursor.getString(weekdaysIndex);
                    }
                    journeypushabo.setSelectedWeekdays(AboConverters.weekdaysFromString(((String) (value))));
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
                    journeypushabo.setMonitorFlags(AboConverters.stringListFromString(((String) (value))));
                    if (cursor.isNull(endDateIndex)) {
                        value = null;
                    } else {
                        value = Long.valueOf(cursor.getLong(endDateIndex));
                    }
                    journeypushabo.setEndDate(JourneyConverters.myCalendarFromTimestamp(((Long) (value))));
                    if (cursor.isNull(channelIdsIndex)) {
                        value = null;
                    } else {
                        value = cursor.getString(channelIdsIndex);
                    }
                    journeypushabo.setSubscribedChannelIds(AboConverters.stringListFromString(((String) (value))));
                    boolean noSound;
                    // This column has no null check, so a null value arrives through getInt and
                    // counts as false.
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
                    journeypushabo.setPauseLimit(JourneyConverters.myCalendarFromTimestamp(((Long) (value))));
                    // These int columns are read without null checks, unlike the other columns.
                    journeypushabo.setNotifyDepartureWithoutRTMin(cursor.getInt(withoutRtIndex));
                    journeypushabo.setNotifyLeadTime(cursor.getInt(leadTimeIndex));
                    journeypushabo.setNotifyInitialDelay(cursor.getInt(initialDelayIndex));
                    String id;
                    if (cursor.isNull(idIndex)) {
                        id = null;
                    } else {
                        id = cursor.getString(idIndex);
                    }
                    ArrayList events;
                    // A row with a null id gets a fresh empty list. A non-null id takes the list
                    // that was filled for it in channelMap.
                    if (id != null) {
                        events = (ArrayList) channelMap.getOrDefault(id, null);
                    } else {
                        events = new ArrayList();
                    }

                    journeyabowithevents = new JourneyAboWithEvents(journeypushabo, events);
                }
                // The transaction is marked successful only after the row has been read without an
                // exception. Otherwise endTransaction rolls it back.
                database.setTransactionSuccessful();
            } finally {
                cursor.close();
            }
        } finally {
            database.endTransaction();
        }
        return journeyabowithevents;
    }

    @Override
    public final void finalize() {
        statement.close();
    }
}
