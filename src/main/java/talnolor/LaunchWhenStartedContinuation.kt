/*
 * Runs the stored block under the scope's lifecycle so that it executes only while that lifecycle
 * is at least STARTED.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package talnolor

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.whenStateAtLeast
import kotlinx.coroutines.CoroutineScope

class LaunchWhenStartedContinuation(private val scope: LifecycleCoroutineScope, private val block: suspend CoroutineScope.() -> Unit) {
    /**
     * Suspends until the block completes, so the caller resumes only afterwards.
     */
    suspend fun start() {
        val lifecycle = scope.lifecycle
        val block = this.block
        lifecycle.whenStateAtLeast(Lifecycle.State.STARTED, block)
    }
}
