package talnolor

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/** Runs a task's step over and over until it is cancelled (the live map's animation, AnimateLiveJourneysTask.toggle). */
class TaskRunner {
    /** The running steps; null while nothing runs. */
    var job: Job? = null
        private set

    /** The step that runs again and again while the task runs. */
    var restartAction: (suspend () -> Unit)? = null
        private set

    fun cancel() {
        job?.cancel()
        job = null
        restartAction = null
    }

    companion object {
        private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

        /** Runs [step] over and over on [runner] until it is cancelled; then [onStop] runs. */
        @JvmStatic
        fun start(runner: TaskRunner, onStop: () -> Unit, step: suspend () -> Unit) {
            runner.restartAction = step
            runner.job = scope.launch {
                val self = coroutineContext[Job]
                try {
                    while (isActive) step()
                } finally {
                    if (runner.job == null || runner.job === self) {
                        runner.job = null
                        runner.restartAction = null
                        onStop()
                    }
                }
            }
        }
    }
}

/** What a stopped animation leaves: the trains stay where they are. */
class StopTask(private val task: AnimateLiveJourneysTask) : () -> Unit {
    override fun invoke() = task.stop(false)
}

/** One step of the animation: the trains move to where they are now, then it waits for the next frame (DelayReference). */
class RestartTask(private val task: AnimateLiveJourneysTask) : suspend () -> Unit {
    override suspend fun invoke() {
        task.refreshMarkers()
        DelayReference(task).delay()
    }
}
