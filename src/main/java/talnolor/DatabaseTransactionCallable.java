/*
 * Borrows the DAO's shared statement, executes it once as an update or delete in its own
 * transaction, and hands it back, returning Unit whatever the statement changed.
 */
package talnolor;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;
import kotlin.Unit;

/**
 * Runs the service's shared statement inside a database transaction.
 */
public final class DatabaseTransactionCallable implements Callable<Unit> {

    public final EntitlementDao_Impl service;

    public DatabaseTransactionCallable(EntitlementDao_Impl entitlementService) {
        this.service = entitlementService;
    }

    @Override
    public final Unit call() {
        EntitlementDao_Impl service = this.service;
        SharedSQLiteStatement sharedStatement = service.sharedStatement;
        RoomDatabase appDatabase = service.database;

        // The statement is acquired before the transaction begins and released in the outer
        // finally, so it goes back to the shared holder even when beginning or ending the
        // transaction throws.
        SupportSQLiteStatement statement = sharedStatement.acquire();
        try {
            appDatabase.beginTransaction();
            try {
                statement.executeUpdateDelete();
                // The transaction is marked successful only after the statement ran; if the
                // statement throws, endTransaction runs without this mark and the transaction is
                // rolled back.
                appDatabase.setTransactionSuccessful();
                return Unit.INSTANCE;
            } finally {
                appDatabase.endTransaction();
            }
        } finally {
            sharedStatement.release(statement);
        }
    }
}
