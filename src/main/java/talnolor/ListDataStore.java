package talnolor;

import de.talnolor.data.history.History;
import de.talnolor.data.history.HistoryItem;
import de.talnolor.data.history.SmartLocation;
import java.util.ArrayList;

/**
 * The store behind the history screen's list (see AdapterRefreshListener): reset() forgets the
 * past searches and places, and keeps the favourites.
 */
public final class ListDataStore {
    private static final ListDataStore INSTANCE = new ListDataStore();

    public static ListDataStore getInstance() {
        return INSTANCE;
    }

    public void reset() {
        for (HistoryItem<ConnectionRequest> item : new ArrayList<>(History.getConnectionRequestHistory().getItems())) {
            if (!item.isFavorite()) {
                History.delete(item.getData());
            }
        }
        for (HistoryItem<SmartLocation> item : new ArrayList<>(History.getLocationHistoryRepository().getItems())) {
            if (!item.isFavorite()) {
                History.delete(item.getData().getLocation());
            }
        }
    }
}
