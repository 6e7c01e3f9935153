/*
 * Runs a suspending pointer-input handler as a Compose modifier node, turning per-pass pointer
 * events into coroutine resumptions. The handler job starts lazily on the first event and is
 * cancelled on density or view-configuration change and on detach; the next event then starts a
 * fresh job. Each awaitPointerEventScope call registers a PointerEventAwaiter in awaiters. Inside
 * that scope, awaitPointerEvent parks a continuation tagged with the wanted pass, and
 * dispatchPointerEvent resumes those awaiters whose pass matches. The node also acts as Density
 * and PointerInputScope, reading density, font scale and view configuration from its layout node
 * on each access.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package talnolor

import androidx.compose.runtime.collection.mutableVectorOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEvent
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerEventTimeoutCancellationException
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.input.pointer.PointerType
import androidx.compose.ui.input.pointer.SuspendingPointerInputModifierNode
import androidx.compose.ui.input.pointer.changedToUpIgnoreConsumed
import androidx.compose.ui.node.requireLayoutNode
import androidx.compose.ui.platform.ViewConfiguration
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntSize
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.createCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.math.max
import androidx.compose.ui.input.pointer.CancelTimeoutCancellationException
import androidx.compose.ui.input.pointer.PointerInputResetException

class SuspendingPointerInputModifierNodeImpl(
    @JvmField var pointerInputHandler: suspend PointerInputScope.() -> Unit
) : Modifier.Node(), SuspendingPointerInputModifierNode, Density, PointerInputScope {

    /**
     * Updated only on the Initial pass, so Main and Final handlers see the same event that Initial
     * saw.
     */
    private var currentEvent: PointerEvent = EmptyPointerEvent
    /**
     * Holds the last event that still had a pointer not released, or null; onCancelPointerInput
     * uses it to build synthetic release events.
     */
    private var pendingEvent: PointerEvent? = null
    private var pointerInputJob: Job? = null
    /**
     * Guarded by synchronized(awaiters). Dispatch iterates the dispatchingAwaiters copy, so
     * awaiters can be offered events outside the lock and can remove themselves mid-dispatch
     * without disturbing the loop.
     */
    private val awaiters = mutableVectorOf<PointerEventAwaiter<*>>()
    private val dispatchingAwaiters = mutableVectorOf<PointerEventAwaiter<*>>()
    /**
     * Holds the latest bounds passed to onPointerEvent, served as size both here and by each
     * awaiter.
     */
    private var timestamp = IntSize.Zero

    override val size: IntSize get() = timestamp

    override fun onPointerEvent(
        pointerEvent: PointerEvent,
        pass: PointerEventPass,
        bounds: IntSize
    ) {
        timestamp = bounds
        if (pass == PointerEventPass.Initial) {
            currentEvent = pointerEvent
        }
        // UNDISPATCHED runs the handler right away up to its first suspension, so awaiters it
        // registers are in place before the dispatch call below delivers this same event.
        if (pointerInputJob == null) {
            pointerInputJob =
                coroutineScope.launch(start = CoroutineStart.UNDISPATCHED) {
                    pointerInputHandler(this@SuspendingPointerInputModifierNodeImpl)
                }
        }
        dispatchPointerEvent(pointerEvent, pass)
        // If every change is an up, e.g. the last finger lifted, pendingEvent is cleared so a
        // later cancel sends nothing.
        pendingEvent = if (pointerEvent.changes.all { it.changedToUpIgnoreConsumed() }) null else pointerEvent
    }

    override fun onDensityChange() {
        resetPointerInputHandler()
    }

    /**
     * The block runs as its own coroutine with the awaiter as its completion. When the block
     * finishes, resumeWith removes the awaiter from awaiters and resumes this call with the
     * block's result or exception.
     */
    override suspend fun <R> awaitPointerEventScope(block: suspend AwaitPointerEventScope.() -> R): R {
        return suspendCancellableCoroutine { continuation ->
            PointerEventAwaiter(continuation).apply {
                synchronized(awaiters) {
                    awaiters.add(this)
                    // The block starts inside the lock and runs until its first suspension,
                    // typically awaitPointerEvent, so it is registered and waiting before the lock
                    // is released.
                    block.createCoroutine(receiver = this, completion = this).resume(Unit)
                }
                // Cancelling this call also cancels any awaitPointerEvent continuation the block
                // is parked on.
                continuation.invokeOnCancellation { cause ->
                    this.continuation?.cancel(cause)
                    this.continuation = null
                }
            }
        }
    }

    override fun resetPointerInputHandler() {
        pointerInputJob?.let {
            // Clearing the job here lets the next onPointerEvent launch a fresh handler.
            it.cancel(PointerInputResetException())
            pointerInputJob = null
        }
    }

    // Sends release events for the pointers that were still down in the last event.
    override fun onCancelPointerInput() {
        val prevEvent = this.pendingEvent
        if (prevEvent == null) {
            return
        }
        val prevEventChanges = prevEvent.changes
        // A cancel after an event with no pressed pointer dispatches nothing.
        val hasPressedChange = prevEventChanges.any { it.pressed }
        if (!hasPressedChange) {
            return
        }
        // Each change becomes a release at the same position and time. isInitiallyConsumed is true
        // where the pointer was pressed, so two fingers down yield two changes with pressed=false,
        // previousPressed=true and already consumed.
        val nextEventChanges = ArrayList<PointerInputChange>(prevEventChanges.size).apply {
            for (change in prevEventChanges) {
                add(
                    PointerInputChange(
                        id = change.id,
                        uptimeMillis = change.uptimeMillis,
                        position = change.position,
                        pressed = false,
                        pressure = change.pressure,
                        previousUptimeMillis = change.uptimeMillis,
                        previousPosition = change.position,
                        isInitiallyConsumed = change.pressed,
                        previousPressed = change.pressed,
                        type = PointerType.Touch,
                        scrollDelta = Offset.Zero
                    )
                )
            }
        }
        val nextEvent = PointerEvent(nextEventChanges)
        // Set before dispatch so handlers reading currentEvent see the synthetic release, which is
        // sent through all three passes in order.
        currentEvent = nextEvent
        dispatchPointerEvent(nextEvent, PointerEventPass.Initial)
        dispatchPointerEvent(nextEvent, PointerEventPass.Main)
        dispatchPointerEvent(nextEvent, PointerEventPass.Final)
        pendingEvent = null
    }

    private fun dispatchPointerEvent(
        pointerEvent: PointerEvent,
        pass: PointerEventPass
    ) {
        // Copies the list under the lock; the offers below run on the copy, which the finally
        // block always empties.
        synchronized(awaiters) {
            dispatchingAwaiters.addAll(awaiters)
        }
        try {
            // The main pass reaches the awaiters in reverse order.
            if (pass == PointerEventPass.Main) {
                // Iterating from the last index down means the most recently registered awaiter
                // receives the Main pass first.
                for (i in dispatchingAwaiters.size - 1 downTo 0) {
                    dispatchingAwaiters[i].offer(pointerEvent, pass)
                }
            } else if (pass == PointerEventPass.Initial || pass == PointerEventPass.Final) {
                for (i in 0 until dispatchingAwaiters.size) {
                    dispatchingAwaiters[i].offer(pointerEvent, pass)
                }
            }
        } finally {
            dispatchingAwaiters.clear()
        }
    }

    override fun onViewConfigurationChange() {
        resetPointerInputHandler()
    }

    override fun onDetach() {
        resetPointerInputHandler()
    }

    override val density: Float get() = requireLayoutNode().density.density

    override val fontScale: Float get() = requireLayoutNode().density.fontScale

    override val viewConfiguration: ViewConfiguration
        get() = requireLayoutNode().viewConfiguration

    inner class PointerEventAwaiter<R>(val completion: Continuation<R>) :
        AwaitPointerEventScope, Density by this@SuspendingPointerInputModifierNodeImpl, Continuation<R> {
        /**
         * Non-null only while awaitPointerEvent is suspended. Offer nulls it before resuming, so
         * one continuation is resumed at most once.
         */
        var continuation: CancellableContinuation<PointerEvent>? = null
        var pass: PointerEventPass = PointerEventPass.Main
        override val context: CoroutineContext = EmptyCoroutineContext

        override val size: IntSize get() = timestamp

        override val viewConfiguration: ViewConfiguration
            get() = requireLayoutNode().viewConfiguration

        override val extendedTouchPadding: Size
            get() {
                // Each side gets half the shortfall from the minimum touch target. For a 48x48
                // minimum and a 40x60 size this gives (4, 0).
                val minimumTouchTargetSize = viewConfiguration.minimumTouchTargetSize.toSize()
                val size = timestamp
                return Size(
                    max(0f, minimumTouchTargetSize.width - size.width) / 2f,
                    max(0f, minimumTouchTargetSize.height - size.height) / 2f
                )
            }

        override val currentEvent: PointerEvent
            get() = this@SuspendingPointerInputModifierNodeImpl.currentEvent

        fun offer(event: PointerEvent, pass: PointerEventPass) {
            val continuation = this.continuation
            // An awaiter waiting for Main ignores the Initial and Final offers of the same event.
            if (pass == this.pass && continuation != null) {
                this.continuation = null
                continuation.resume(event)
            }
        }

        override fun resumeWith(result: Result<R>) {
            // Removed before resuming the caller, so later dispatches no longer offer events to a
            // finished scope.
            synchronized(awaiters) { awaiters.remove(this) }
            completion.resumeWith(result)
        }

        override suspend fun awaitPointerEvent(pass: PointerEventPass): PointerEvent {
            return suspendCancellableCoroutine { continuation ->
                this@PointerEventAwaiter.run {
                    this.pass = pass
                    this.continuation = continuation
                }
            }
        }

        override suspend fun <T> withTimeout(
            timeMillis: Long,
            block: suspend AwaitPointerEventScope.() -> T
        ): T {
            // A non-positive timeout fails any currently parked awaitPointerEvent at once, but the
            // timer job and block below still run.
            if (timeMillis <= 0L) {
                continuation?.resumeWithException(PointerEventTimeoutCancellationException(timeMillis))
            }
            // After the delay, the timer fails whatever awaitPointerEvent is parked at that moment
            // with the timeout exception. If the block returns or throws first, the finally block
            // cancels the timer.
            val job = coroutineScope.launch {
                delay(timeMillis)
                continuation?.resumeWithException(PointerEventTimeoutCancellationException(timeMillis))
            }
            try {
                return block()
            } finally {
                job.cancel(CancelTimeoutCancellationException)
            }
        }
    }
}
