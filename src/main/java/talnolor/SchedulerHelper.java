package talnolor;

import androidx.work.Configuration;
import androidx.work.impl.WorkDatabase;
import androidx.work.impl.model.WorkSpec;

import java.util.List;

/**
 * Hands the eligible work specs to the given schedulers: greedy schedulers get the
 * limited set, all others get every eligible work spec.
 */
public final class SchedulerHelper {
    public static final int MAX_SCHEDULER_LIMIT;

    static {
        MAX_SCHEDULER_LIMIT = 0;
        WorkLogger.createTag("Schedulers");
    }

    public static void scheduleWork(Configuration configuration,
                                    WorkDatabase workDatabase, List<WorkScheduler> schedulers) {

        if (schedulers == null || schedulers.size() == 0) {
            return;
        }


        WorkSpecDao workSpecDao = workDatabase.workSpecDao();
        List<WorkSpec> eligibleWorkSpecsForLimitedScheduling = null;
        List<WorkSpec> eligibleWorkSpecsForUnLimitedScheduling = null;
        workDatabase.beginTransaction();
        try {
            eligibleWorkSpecsForLimitedScheduling =
                    workSpecDao.getEligibleWork(configuration.h);
            eligibleWorkSpecsForUnLimitedScheduling = workSpecDao.getAllEligibleWork();

            if (eligibleWorkSpecsForLimitedScheduling != null
                    && eligibleWorkSpecsForLimitedScheduling.size() > 0) {
                long now = System.currentTimeMillis();
                // Mark down the last enqueued time for the eligible work specs.
                for (WorkSpec workSpec : eligibleWorkSpecsForLimitedScheduling) {
                    workSpecDao.setLastEnqueuedTime(workSpec.id, now);
                }
            }
            workDatabase.setTransactionSuccessful();
        } finally {
            workDatabase.endTransaction();
        }

        // Only schedule with limits if we have at least 1 eligible work.
        if (eligibleWorkSpecsForLimitedScheduling != null
                && eligibleWorkSpecsForLimitedScheduling.size() > 0) {
            WorkSpec[] eligibleWorkSpecsArray =
                    eligibleWorkSpecsForLimitedScheduling.toArray(
                            new WorkSpec[eligibleWorkSpecsForLimitedScheduling.size()]);
            for (WorkScheduler scheduler : schedulers) {
                if (scheduler.isGreedy()) {
                    scheduler.schedule(eligibleWorkSpecsArray);
                }
            }
        }

        // Only schedule without limits if we have at least 1 eligible work.
        if (eligibleWorkSpecsForUnLimitedScheduling != null
                && eligibleWorkSpecsForUnLimitedScheduling.size() > 0) {
            WorkSpec[] eligibleWorkSpecsArray =
                    eligibleWorkSpecsForUnLimitedScheduling.toArray(
                            new WorkSpec[eligibleWorkSpecsForUnLimitedScheduling.size()]);
            for (WorkScheduler scheduler : schedulers) {
                if (!scheduler.isGreedy()) {
                    scheduler.schedule(eligibleWorkSpecsArray);
                }
            }
        }
    }
}
