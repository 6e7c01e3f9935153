package de.talnolor.data.history;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs history store writes one after another off the caller's thread, in the order given.
 */
final class HistoryStorageThread {
    private static final ExecutorService executor = Executors.newSingleThreadExecutor(task -> {
        Thread thread = new Thread(task, "HistoryStorageThread");
        // Pending writes must not keep the process alive.
        thread.setDaemon(true);
        return thread;
    });

    private HistoryStorageThread() {
    }

    public static void storeHistory(Runnable task) {
        executor.execute(task);
    }
}
