package talnolor;

import java.util.List;
import java.util.concurrent.Callable;
import kotlin.Unit;

public final class ListSaveTask implements Callable<Unit> {

    public final EntitlementService store;
    public final List<IdOnlyId> items;

    public ListSaveTask(EntitlementService store, List<IdOnlyId> items) {
        this.store = store;
        this.items = items;
    }

    @Override
    public Unit call() {
        final AppDatabase2 __db = store.database;
        // Inserts all items in one transaction, so a failure on any item leaves none committed.
        __db.beginTransaction();
        try {
            store.dao.insert(items);
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            __db.endTransaction();
        }
    }
}
