/*
 * Coroutine entry points plus a section lookup. async and launch build a deferred or standalone
 * coroutine in a context derived from the receiving scope and start it. runBlocking starts a block
 * and parks the calling thread in a loop before returning the coroutine's result. withContext runs
 * a block in the caller's context merged with a new one, taking one of three paths by how the two
 * differ. findPart picks a section by index or key.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package talnolor

import de.talnolor.data.Section
import de.talnolor.data.SectionContainer
import de.talnolor.data.SectionSelector
import java.util.concurrent.locks.LockSupport
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.BlockingCoroutine
import kotlinx.coroutines.CompletedExceptionally
import kotlinx.coroutines.CoroutineContextKt
import kotlinx.coroutines.DeferredCoroutine
import kotlinx.coroutines.internal.DispatchedContinuationKt
import kotlinx.coroutines.DispatchedCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.EventLoop
import kotlin.coroutines.intrinsics.IntrinsicsKt
import kotlinx.coroutines.JobKt
import kotlinx.coroutines.JobSupportKt
import kotlinx.coroutines.LazyDeferredCoroutine
import kotlinx.coroutines.LazyStandaloneCoroutine
import kotlinx.coroutines.internal.ScopeCoroutine
import kotlinx.coroutines.StandaloneCoroutine
import kotlinx.coroutines.internal.ThreadContextKt
import kotlinx.coroutines.ThreadLocalEventLoop
import kotlinx.coroutines.UndispatchedCoroutine
import kotlinx.coroutines.intrinsics.UndispatchedKt

// Start mode 2 selects the lazily started coroutine.
internal fun <T> CoroutineScope.async(context: CoroutineContext = EmptyCoroutineContext, start: Int = 1, block: suspend CoroutineScope.() -> T): DeferredCoroutine<T> {
    val newContext = CoroutineContextKt.newCoroutineContext(this, context)
    // Both variants get the same derived context; only the lazy one is built holding the block.
    val coroutine = (if (start == 2) LazyDeferredCoroutine(newContext, block) else DeferredCoroutine<T>(newContext, true))
    coroutine.start(start, coroutine, block)
    return coroutine
}

internal fun CoroutineScope.launch(context: CoroutineContext = EmptyCoroutineContext, start: Int = 1, block: suspend CoroutineScope.() -> Unit): StandaloneCoroutine {
    val newContext = CoroutineContextKt.newCoroutineContext(this, context)
    val coroutine = (if (start == 2) LazyStandaloneCoroutine(newContext, block) else StandaloneCoroutine(newContext, true))
    coroutine.start(start, coroutine, block)
    return coroutine
}

internal fun <T> runBlocking(context: CoroutineContext = EmptyCoroutineContext, block: suspend CoroutineScope.() -> T): T {
    val thread = Thread.currentThread()
    val interceptor = context[ContinuationInterceptor]
    val eventLoop: EventLoop?
    var newContext: CoroutineContext
    if (interceptor == null) {
        // Without a dispatcher the block runs on this thread's event loop.
        eventLoop = ThreadLocalEventLoop.a()
        newContext = CoroutineContextKt.foldCopies(EmptyCoroutineContext, context + eventLoop, true)
    } else {
        eventLoop = ThreadLocalEventLoop.a.get()
        newContext = CoroutineContextKt.foldCopies(EmptyCoroutineContext, context, true)
    }
    // A context still lacking an interceptor gets Dispatchers.a added, unless it already is
    // exactly Dispatchers.a.
    if (newContext !== Dispatchers.a && newContext[ContinuationInterceptor] == null) {
        newContext = newContext + Dispatchers.a
    }
    val blockingCoroutine = BlockingCoroutine<T>(newContext, thread, eventLoop)
    blockingCoroutine.start(1, blockingCoroutine, block)
    val loop = blockingCoroutine.m
    // N(false) here pairs with H(false) in the finally below, which runs even when the interrupt
    // path throws.
    loop?.N(false)
    try {
        // Each pass first reads and clears the interrupt flag; if it was set, the exception goes
        // to the coroutine through h0 and is rethrown. Otherwise the loop ends once H0() is true,
        // or parks for loop.R() nanoseconds, or with Long.MAX_VALUE when there is no loop.
        while (true) {
            if (Thread.interrupted()) {
                val e = InterruptedException()
                blockingCoroutine.h0(e)
                throw e
            }
            val parkNanos = loop?.R() ?: Long.MAX_VALUE
            if (blockingCoroutine.H0()) break
            LockSupport.parkNanos(blockingCoroutine, parkNanos)
        }
    } finally {
        loop?.H(false)
    }
    // JobSupportKt.m unwraps the final state: a CompletedExceptionally rethrows its a, and
    // anything else is cast to the result.
    val state = JobSupportKt.m(blockingCoroutine.D0())
    if (state is CompletedExceptionally) throw state.a
    @Suppress("UNCHECKED_CAST")
    return state as T
}

/**
 * An in-range index wins even if that section's key differs. Otherwise the first section with the
 * selector's key is returned, or null without a key or a match. For example, three sections with
 * index 5 and key "x" give the first "x" section.
 */
internal infix fun SectionContainer.findPart(selector: SectionSelector): Section? {
    val length = sections.size
    val index = selector.index
    return if (index in 0..<length) {
        sections[index]
    } else {
        if (selector.key == null) {
            null
        } else {
            sections.firstOrNull { it.key == selector.key }
        }
    }
}

internal suspend fun <T> withContext(context: CoroutineContext, block: suspend CoroutineScope.() -> T): T =
    suspendCoroutineUninterceptedOrReturn { uCont ->
        val oldContext = uCont.context
        // Plain plus is used when folding with HasCopyableElements finds none; otherwise
        // foldCopies builds the context.
        val newContext = if (!context.fold(false, HasCopyableElements.INSTANCE)) {
            oldContext + context
        } else {
            CoroutineContextKt.foldCopies(oldContext, context, false)
        }
        JobKt.e(newContext)
        // An identical context needs no switch: a ScopeCoroutine wraps the caller's continuation
        // and the block starts through UndispatchedKt.a.
        if (newContext === oldContext) {
            val coroutine = ScopeCoroutine(uCont, newContext)
            UndispatchedKt.a(coroutine, coroutine, block)
        } else if (newContext[ContinuationInterceptor] != oldContext[ContinuationInterceptor]) {
            // A different interceptor starts the block in a DispatchedCoroutine; if starting
            // throws, the failure is first delivered to the coroutine and then rethrown.
            val coroutine = DispatchedCoroutine(uCont, newContext)
            try {
                DispatchedContinuationKt.a(IntrinsicsKt.c(IntrinsicsKt.a(coroutine, coroutine, block)), Unit, null)
            } catch (e: Throwable) {
                coroutine.resumeWith(Result.failure(e))
                throw e
            }
            // 0: undecided, 1: suspended, 2: already resumed
            var suspended = false
            // Setting 0 to 1 wins the decision and returns COROUTINE_SUSPENDED. Finding 2 means
            // the block already resumed, so its state is unwrapped and returned or rethrown here.
            // Any other value throws.
            while (true) {
                val decision = DispatchedCoroutine.m
                when (decision.get(coroutine)) {
                    0 -> if (decision.compareAndSet(coroutine, 0, 1)) {
                        suspended = true
                        break
                    }
                    2 -> break
                    else -> throw IllegalStateException("Already suspended")
                }
            }
            if (suspended) {
                COROUTINE_SUSPENDED
            } else {
                val state = JobSupportKt.m(coroutine.D0())
                if (state is CompletedExceptionally) throw state.a
                state
            }
        } else {
            // Same interceptor but other elements: the block starts in an UndispatchedCoroutine,
            // with the thread context value from k swapped in and restored in finally, even if the
            // block throws.
            val coroutine = UndispatchedCoroutine(uCont, newContext)
            val threadContext = coroutine.k
            val oldValue = ThreadContextKt.c(threadContext, null)
            try {
                UndispatchedKt.a(coroutine, coroutine, block)
            } finally {
                ThreadContextKt.a(threadContext, oldValue)
            }
        }
    }
