package de.talnolor.data.history;

import java.util.Comparator;

/**
 * The general history order: most recently used first; null items go last.
 */
public class HistoryItemComparator<T> implements Comparator<HistoryItem<T>> {
    @Override
    public int compare(HistoryItem<T> first, HistoryItem<T> second) {
        if (first == null || second == null) {
            return first == second ? 0 : (first == null ? 1 : -1);
        }
        return Long.compare(second.getMruTimestamp(), first.getMruTimestamp());
    }
}
