/*
 * Deletes the rows matching one key, run as a Callable over the shared delete statement and
 * database of an EntitlementDao_Impl. call() binds the key, runs the delete inside a transaction
 * and returns Unit. Nested finally blocks end the transaction and then release the statement.
 */
package talnolor;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;

public final class DeleteByKeyTask implements Callable {
    public final String key;
    public final EntitlementDao_Impl owner;

    public DeleteByKeyTask(EntitlementDao_Impl entitlementService, String str) {
        this.owner = entitlementService;
        this.key = str;
    }

    @Override
    public final Object call() {
        SharedSQLiteStatement statementHolder = this.owner.deleteStatement;
        RoomDatabase appDatabase2 = this.owner.database;
        // The acquired statement is released in the outer finally, which runs even when
        // beginTransaction throws.
        SupportSQLiteStatement statement = statementHolder.acquire();
        String str = this.key;
        // A null key is bound as SQL NULL at parameter 1 instead of going to bindString.
        if (str == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, str);
        }
        try {
            appDatabase2.beginTransaction();
            try {
                statement.executeUpdateDelete();
                // Reached only if the delete did not throw; without this call, endTransaction
                // rolls the delete back.
                appDatabase2.setTransactionSuccessful();
                return Unit.INSTANCE;
            } finally {
                appDatabase2.endTransaction();
            }
        } finally {
            statementHolder.release(statement);
        }
    }
}
