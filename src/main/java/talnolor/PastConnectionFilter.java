package talnolor;

import de.talnolor.data.Connection;
import de.talnolor.data.history.ConnectionHistoryItem;
import de.talnolor.data.history.FilteredHistoryRepository;
import de.talnolor.data.history.HistoryItem;

/**
 * Accepts stored connections that are already past, i.e. expired after their departure.
 */
public class PastConnectionFilter implements FilteredHistoryRepository.Filter<Connection> {
    @Override
    public boolean isAccepted(HistoryItem<Connection> item) {
        return item instanceof ConnectionHistoryItem && ((ConnectionHistoryItem) item).isExpired();
    }
}
