package talnolor;

import de.talnolor.data.Connection;
import de.talnolor.data.history.ConnectionHistoryItem;
import de.talnolor.data.history.FilteredHistoryRepository;
import de.talnolor.data.history.HistoryItem;

/**
 * Accepts stored connections that are still ahead, i.e. not yet expired after their departure.
 */
public class FutureConnectionFilter implements FilteredHistoryRepository.Filter<Connection> {
    @Override
    public boolean isAccepted(HistoryItem<Connection> item) {
        // The expiry flag follows the departure time; the repository refreshes it while observed.
        return item instanceof ConnectionHistoryItem && !((ConnectionHistoryItem) item).isExpired();
    }
}
