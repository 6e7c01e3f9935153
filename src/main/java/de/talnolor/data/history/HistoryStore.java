package de.talnolor.data.history;

/**
 * Backing storage of a history repository, item by item under its key.
 */
public interface HistoryStore<T> {
    void clear();

    void deleteItem(String key);

    Iterable<String> getKeys();

    /**
     * Returns null when nothing readable is stored under key.
     */
    HistoryItem<T> loadItem(String key);

    void storeItem(HistoryItem<T> item);
}
