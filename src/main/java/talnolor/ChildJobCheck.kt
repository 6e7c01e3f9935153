/*
 * Folds over an emitting coroutine context, comparing each element with the element under the same
 * key in owner.collectContext and counting the matches. A Job is accepted only if climbing its
 * ScopeCoroutine parents reaches the collect context's Job; otherwise error() throws
 * IllegalStateException.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE")

package talnolor

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.internal.SafeCollector
import kotlinx.coroutines.internal.ScopeCoroutine
import kotlin.coroutines.CoroutineContext

class ChildJobCheck(
    val owner: SafeCollector<*>,
) : (Int, CoroutineContext.Element) -> Int {

    override fun invoke(acc: Int, element: CoroutineContext.Element): Int {
        val collectJob = acc
        val key = element.key
        val emitChildJob = owner.collectContext[key]
        if (key !== Job.Key) {
            // A non-Job element not identical to the collect context's one returns Int.MIN_VALUE,
            // which later +1 steps cannot lift back to a real count.
            return if (element !== emitChildJob) Int.MIN_VALUE else collectJob + 1
        }
        var childJob: Job? = element as Job
        // Stops at the first job identical to the collect Job, at a non-ScopeCoroutine job, or at
        // a null parent.
        while (true) {
            if (childJob == null) {
                childJob = null
                break
            }
            if (childJob === emitChildJob || childJob !is ScopeCoroutine<*>) break
            childJob = childJob.parent
        }
        if (childJob != emitChildJob) {
            error(
                "Flow invariant is violated:\n" +
                    "\t\tEmission from another coroutine is detected.\n" +
                    "\t\tChild of $childJob, expected child of $emitChildJob.\n" +
                    "\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited.\n" +
                    "\t\tTo mitigate this restriction please use 'channelFlow' builder instead of 'flow'"
            )
        }
        // With no Job in collectContext, the check passes only when the walk ended at null, and
        // that Job is not counted.
        return if (emitChildJob != null) collectJob + 1 else collectJob
    }
}
