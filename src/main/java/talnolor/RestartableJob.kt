/*
 * Ties a coroutine to the Compose remember lifecycle. Remembering launches the task in a scope
 * built from the parent context. Forgetting or abandoning cancels the task with the
 * composition-leaving exception and clears the reference, so a later remember starts fresh.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package talnolor

import androidx.compose.runtime.RememberObserver
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import androidx.compose.runtime.LeftCompositionCancellationException

class RestartableJob(
    parentCoroutineContext: CoroutineContext,
    private val task: suspend CoroutineScope.() -> Unit
) : RememberObserver {
    private val scope = CoroutineScope(parentCoroutineContext)
    private var job: Job? = null

    override fun onAbandoned() {
        job?.cancel(LeftCompositionCancellationException())
        job = null
    }

    override fun onForgotten() {
        job?.cancel(LeftCompositionCancellationException())
        job = null
    }

    override fun onRemembered() {
        // A second remember without a forget in between cancels the earlier run first, so only the
        // latest launch is kept.
        job?.cancel("Old job was still running!")
        job = scope.launch(block = task)
    }
}
