package talnolor;

import java.util.concurrent.Callable;

public final class DeleteByKeyTask implements Callable {
    public final String key;
    public final EntitlementService owner;

    public DeleteByKeyTask(EntitlementService entitlementService, String str) {
        this.owner = entitlementService;
        this.key = str;
    }

    /**
     * Deletes entries for the key inside a transaction; a null key is bound as SQL NULL.
     */
    @Override
    public final Object call() {
        StatementHolder statementHolder = this.owner.deleteStatement;
        AppDatabase2 appDatabase2 = this.owner.database;
        BoundStatement statement = statementHolder.acquire();
        String str = this.key;
        if (str == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, str);
        }
        try {
            appDatabase2.beginTransaction();
            try {
                statement.executeUpdate();
                // Marked successful only if the update returns normally; an exception leaves the
                // transaction to roll back when it ends.
                appDatabase2.setTransactionSuccessful();
                return UnitValue.INSTANCE;
            } finally {
                appDatabase2.endTransaction();
            }
        } finally {
            // The pooled statement is released even if the transaction throws, so it is always
            // handed back.
            statementHolder.release(statement);
        }
    }
}
