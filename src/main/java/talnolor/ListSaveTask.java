/*
 * Callable that inserts a list of EntitlementMeta records through the store's inner dao inside one
 * Room transaction. It returns Kotlin's Unit so it fits a Callable<Unit>.
 */
package talnolor;

import androidx.room.RoomDatabase;

import de.talnolor.data.ticketing.EntitlementMeta;

import java.util.List;
import java.util.concurrent.Callable;
import kotlin.Unit;

public final class ListSaveTask implements Callable<Unit> {

    public final EntitlementDao_Impl store;
    public final List<EntitlementMeta> items;

    public ListSaveTask(EntitlementDao_Impl store, List<EntitlementMeta> items) {
        this.store = store;
        this.items = items;
    }

    @Override
    public Unit call() {
        final RoomDatabase __db = store.database;
        __db.beginTransaction();
        try {
            store.dao.insert(items);
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            // This runs on success and on exception; if setTransactionSuccessful was not reached,
            // ending the transaction rolls back the insert.
            __db.endTransaction();
        }
    }
}
