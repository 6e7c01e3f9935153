package talnolor

import java.util.concurrent.atomic.AtomicReference

/**
 * Holds the currently running job together with its priority.
 */
class ScopedJobHolder {
    /**
     * Null while no job is held; AtomicReference lets callers swap the job without locking.
     */
    val current = AtomicReference<PriorityJob?>(null)
    val scope = um3.a()

    class PriorityJob(
        val priority: JobPriority,
        val job: ej3,
    )
}
