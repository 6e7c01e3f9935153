/*
 * Orders connection history items so that unexpired connections come before expired ones. Within
 * each group, the static helpers compare by day and arrival, by departure date-time, and by
 * station names. Future items run ascending and past items run mostly descending. The helpers are
 * public and can be used on their own.
 */
package de.talnolor.data.history;

import de.talnolor.data.Connection;
import de.talnolor.utils.comparison.AlphanumComparator;

import java.util.Comparator;

/**
 * Sorts future connections before past ones.
 */
public class ConnectionHistoryComparator implements Comparator<HistoryItem<Connection>> {

    /**
     * Each departure date is combined with its origin's departure time via withHhmm, so the full
     * departure date-times are compared.
     */
    public static int compareByDateTime(Connection lhs, Connection rhs) {
        final int lhsDepDayTime = lhs.getDepartureDate().withHhmm(lhs.getOrigin().departureTime)
                .compareToDateTime(rhs.getDepartureDate().withHhmm(rhs.getOrigin().departureTime));
        return lhsDepDayTime;
    }

    /**
     * Compares departure day numbers first. For example, day 100 against day 98 gives 2, so lhs
     * sorts later. Only on the same day does it fall back to the difference of destination arrival
     * times.
     */
    public static int compareByDuration(Connection lhs, Connection rhs) {
        int duration = lhs.getDepartureDate().getDaysSinceEpochBase() - rhs.getDepartureDate().getDaysSinceEpochBase();
        if (duration == 0) {
            duration = lhs.getDestination().arrivalTime - rhs.getDestination().arrivalTime;
        }
        return duration;
    }

    /**
     * Natural-order comparison of destination names, with origin names deciding ties.
     */
    public static int compareByStationNames(Connection lhs, Connection rhs) {
        final String lhsDestName = lhs.getDestination().location.getName();
        final String rhsDestName = rhs.getDestination().location.getName();
        int result = new AlphanumComparator().compare(lhsDestName, rhsDestName);
        if (result == 0) {
            // dest names the same: continue filtering by orig names
            final String lhsOrigName = lhs.getOrigin().location.getName();
            final String rhsOrigName = rhs.getOrigin().location.getName();
            result = new AlphanumComparator().compare(lhsOrigName, rhsOrigName);
        }
        return result;
    }

    @Override
    public int compare(HistoryItem<Connection> lhs, HistoryItem<Connection> rhs) {
        int result = 0;
        // If either item is not a ConnectionHistoryItem, result stays 0 and the pair counts as
        // equal.
        if (lhs instanceof ConnectionHistoryItem && rhs instanceof ConnectionHistoryItem) {
            final ConnectionHistoryItem lhsChitem = (ConnectionHistoryItem) lhs;
            final ConnectionHistoryItem rhsChitem = (ConnectionHistoryItem) rhs;

            final boolean lhsIsFuture = !lhsChitem.isExpired();
            final boolean rhsIsFuture = !rhsChitem.isExpired();
            if (lhsIsFuture == rhsIsFuture) {
                final Connection lhsConnection = lhsChitem.getData();
                final Connection rhsConnection = rhsChitem.getData();
                // Future connections sort soonest first: by departure day and arrival, then
                // departure date-time, then names.
                if (lhsIsFuture) {
                    result = compareByDuration(lhsConnection, rhsConnection);
                    if (result == 0) {
                        result = compareByDateTime(lhsConnection, rhsConnection);
                    }
                    if (result == 0) {
                        result = compareByStationNames(lhsConnection, rhsConnection);
                    }
                } else {
                    // Make future connections appear first, then reversed chronological order.
                    result = -compareByDateTime(lhsConnection, rhsConnection);
                    if (result == 0) {
                        // The arguments are swapped so the day/arrival tie-break also runs latest
                        // first.
                        result = compareByDuration(rhsConnection, lhsConnection);
                    }
                    if (result == 0) {
                        result = compareByStationNames(lhsConnection, rhsConnection);
                    }
                }
            } else {
                // A future item always precedes a past one. For example, a future lhs against a
                // past rhs gives -1.
                result = lhsIsFuture ? -1 : 1;
            }
        }

        return result;
    }
}
