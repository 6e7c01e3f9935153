/*
 * A Callable that runs one write through the DAO's shared prepared statement. It binds the id to
 * parameter 1 and the value, or SQL NULL, to parameter 2. It then executes the update in a
 * transaction and returns Unit.INSTANCE.
 */
package talnolor;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;

public final class DatabaseWriteTask implements Callable{
    public final RssDao owner;
    public final long id;
    public final String value;

    public DatabaseWriteTask(RssDao rssDao, long j, String str) {
        this.owner = rssDao;
        this.id = j;
        this.value = str;
    }

    @Override
    public final Object call() {
        RssDao owner = this.owner;
        SharedSQLiteStatement statementPool = owner.statementPool;
        RoomDatabase appDatabase = owner.database;
        SupportSQLiteStatement acquire = statementPool.acquire();
        acquire.bindLong(1, this.id);
        String str = this.value;
        // bindString is for non-null text, so a null value is bound explicitly as SQL NULL.
        if (str == null) {
            acquire.bindNull(2);
        } else {
            acquire.bindString(2, str);
        }
        // The outer finally returns the statement to the pool even when the update or the
        // transaction throws, so it is never left acquired.
        try {
            appDatabase.beginTransaction();
            try {
                acquire.executeUpdateDelete();
                // endTransaction rolls back the update unless it has first been marked successful.
                appDatabase.setTransactionSuccessful();
                return Unit.INSTANCE;
            } finally {
                appDatabase.endTransaction();
            }
        } finally {
            statementPool.release(acquire);
        }
    }
}
