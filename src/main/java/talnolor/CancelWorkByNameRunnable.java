/*
 * Cancels all unfinished WorkManager work that has a given name, inside a single database
 * transaction. Rescheduling runs afterwards only when prune is set.
 */
package talnolor;

import androidx.work.impl.WorkDatabase;

public final class CancelWorkByNameRunnable extends WorkCanceller {

    public final boolean prune;
    public final String workName;
    public final WorkManagerCore queue;

    public CancelWorkByNameRunnable(WorkManagerCore queue, String name) {
        this.queue = queue;
        this.workName = name;
        this.prune = false;
    }

    @Override
    public final void performCancel() {
        final WorkManagerCore trueQueue = this.queue;

        final WorkDatabase workDatabase = trueQueue.workDatabase;
        // If a cancel throws before setTransactionSuccessful, endTransaction in the finally block
        // ends the transaction without marking it successful.
        workDatabase.beginTransaction();
        try {
            for (String str : workDatabase.workSpecDao().getUnfinishedWorkWithName(this.workName)) {
                WorkCanceller.cancelWork(trueQueue, str);
            }
            workDatabase.setTransactionSuccessful();
        } finally {
            workDatabase.endTransaction();
        }

        if (this.prune) {
            // Runs only after the transaction has ended, so scheduling sees the committed
            // cancellations.
            WorkScheduling.schedule(trueQueue.configuration, trueQueue.workDatabase, trueQueue.schedulers);
        }
    }
}
