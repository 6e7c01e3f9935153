package talnolor

import haf.BookingDetailsViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal class UpdateLoopBlock(
    private val viewModel: BookingDetailsViewModel,
) : suspend (CoroutineScope) -> Job {

    /**
     * Returns at once with the launched job, so the caller can cancel the polling loop through it
     * while runUpdateLoop keeps running in the given scope.
     */
    override suspend operator fun invoke(scope: CoroutineScope): Job =
        scope.launch {
            viewModel.runUpdateLoop()
        }
}
