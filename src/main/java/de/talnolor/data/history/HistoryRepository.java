package de.talnolor.data.history;

import androidx.lifecycle.LiveData;

import de.talnolor.data.Location;
import de.talnolor.utils.Revitalizer;

import java.util.List;
import java.util.Map;

/**
 * The set of functions required to manage any history-like data storage.
 *
 * @see LocationHistoryRepository
 * @see ConnectionHistoryRepository
 * @see History shortcut for managing singleton instances of repositories.
 */
public interface HistoryRepository<T> {
    /**
     * Adds several items at once.
     */
    void addItems(List<? extends T> items);

    /**
     * Adds a data object to the repository or updates an equivalent one.
     */
    boolean put(T data);

    /**
     * Deletes the item for the given data.
     */
    void delete(T data);

    /**
     * Restores the item that was last deleted.
     */
    void restoreDeletedItem();

    /**
     * Removes the item marked as deleted for good.
     */
    void finallyRemoveDeletedItem();

    /**
     * Returns live data holding the item that was last deleted, or null if there is none.
     *
     * @return Live data item that reflects the deleted item of the repository.
     */
    LiveData<HistoryItem<T>> getDeletedItem();

    /**
     * Deletes all items in repository.
     */
    void deleteAll();

    /**
     * Sets or clears the favorite flag and reports whether it was applied.
     */
    boolean markAsFavorite(T data, boolean flagAsFavorite);

    /**
     * Returns the stored item equivalent to data, or null.
     */
    HistoryItem<T> getItem(T data);

    List<HistoryItem<T>> getItems();

    /**
     * Observable list of all items in the repository.
     */
    LiveData<List<HistoryItem<T>>> getLiveItems();

    LiveData<HistoryItem<T>> createLiveItem(T data);

    /**
     * Gathers the locations in stored items so they can be refreshed.
     */
    Map<String, Location> extractLocations(Revitalizer<T> revitalizer);

    /**
     * Writes refreshed locations back, and stores them when performStorage is set.
     */
    void applyRevitalizedLocations(Revitalizer<T> revitalizer, Map<String, Location> revitalized, boolean performStorage);

    /**
     * Rereads the items from backing storage.
     */
    void reload();
}
