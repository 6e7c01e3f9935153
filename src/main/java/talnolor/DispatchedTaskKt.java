/*
 * Resumes a continuation with a Result-encoded value along one of three paths. A continuation that
 * is not a DispatchedContinuation is resumed directly. One whose dispatcher needs dispatching, or
 * that finds an active unconfined event loop, is handed off with its state stored. Otherwise it is
 * resumed in place on the current thread, inside the event loop's use count, and any unconfined
 * events that build up meanwhile are drained. The two marker constants are shared sentinel
 * objects.
 */
package talnolor;

import java.util.concurrent.CancellationException;
import kotlinx.coroutines.CompletedExceptionally;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.internal.DispatchedContinuation;
import kotlinx.coroutines.EventLoop;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.UndispatchedCoroutine;
import kotlin.Unit;

public final class DispatchedTaskKt {
    public static final TagWrapper UNDEFINED = new TagWrapper("UNDEFINED");

    public static final TagWrapper REUSABLE_CLAIMED = new TagWrapper("REUSABLE_CLAIMED");

    /**
     * obj is a Result value (success or failure). function1 is an optional handler that is
     * attached only to successful results.
     */
    public static final <T> void dispatchResume(Continuation<? super T> continuation, Object obj, Function1<? super Throwable, Unit> function1) {
        if (!(continuation instanceof DispatchedContinuation)) {
            continuation.resumeWith(obj);
            return;
        }
        DispatchedContinuation dispatchedContinuation = (DispatchedContinuation) continuation;
        Throwable exception = Result.exceptionOrNull(obj);
        boolean cancelled = false;
        Object obj2;
        // The wrapped form obj2 is what gets stored as state on the dispatch paths and is what
        // cancelCompletedResult receives. The in-place path resumes with the raw obj.
        if (exception == null) {
            if (function1 != null) {
                obj2 = new CompletedWithHandler(obj, function1);
            } else {
                obj2 = obj;
            }
        } else {
            obj2 = new CompletedExceptionally(exception, false);
        }
        CoroutineDispatcher dispatcher = dispatchedContinuation.dispatcher;
        Continuation delegate = dispatchedContinuation.continuation;
        // state and resumeMode must be set before dispatch, because the dispatcher later runs
        // dispatchedContinuation and reads them.
        if (dispatcher.isDispatchNeeded(dispatchedContinuation.getContext())) {
            dispatchedContinuation.state = obj2;
            dispatchedContinuation.resumeMode = 1;
            dispatchedContinuation.dispatcher.dispatch(dispatchedContinuation.getContext(), dispatchedContinuation);
            return;
        }
        EventLoop eventLoop = ThreadLocalEventLoop.getEventLoop();
        // An unconfined loop is already running on this thread, so the continuation is queued on
        // that loop rather than resumed in a nested call.
        if (eventLoop.isUnconfinedLoopActive()) {
            dispatchedContinuation.state = obj2;
            dispatchedContinuation.resumeMode = 1;
            eventLoop.dispatchUnconfined(dispatchedContinuation);
            return;
        }
        // Each way out of this block decrements the use count exactly once: at the end after
        // success or after a handled fatal error, and inside the inner catch before rethrowing
        // when handleFatalException itself throws.
        eventLoop.incrementUseCount(true);
        try {
            Job2 job2 = dispatchedContinuation.getContext().get(Job2.JobKey.INSTANCE);
            // If the job is no longer active, the result is not delivered. The pending result goes
            // to cancelCompletedResult, and the continuation resumes with a failure that holds the
            // job's CancellationException.
            if (job2 != null && !job2.isActive()) {
                CancellationException cancellation = job2.getCancellationException();
                dispatchedContinuation.cancelCompletedResult(obj2, cancellation);
                dispatchedContinuation.resumeWith(ResultKt.createFailure(cancellation));
                cancelled = true;
            }
            if (!cancelled) {
                Object countOrElement = dispatchedContinuation.countOrElement;
                CoroutineContext context = delegate.getContext();
                // Thread context elements are installed for the resume and restored in the finally
                // block. When updateUndispatchedCompletion returns a coroutine, restoration
                // happens only if its clearThreadContext returns true.
                Object oldValue = ThreadContextKt.updateThreadContext(context, countOrElement);
                UndispatchedCoroutine undispatched;
                if (oldValue != ThreadContextKt.NO_THREAD_ELEMENTS) {
                    undispatched = CoroutineContextKt.updateUndispatchedCompletion(delegate, context, oldValue);
                } else {
                    undispatched = null;
                }
                try {
                    delegate.resumeWith(obj);
                    Unit unit = Unit.INSTANCE;
                } finally {
                    if (undispatched == null || undispatched.clearThreadContext()) {
                        ThreadContextKt.restoreThreadContext(context, oldValue);
                    }
                }
            }
            // Drains unconfined events queued during the resume before the use count is released.
            while (eventLoop.processUnconfinedEvent()) {
            }
        } catch (Throwable th) {
            try {
                dispatchedContinuation.handleFatalException(th, null);
            } catch (Throwable th2) {
                eventLoop.decrementUseCount(true);
                throw th2;
            }
        }
        eventLoop.decrementUseCount(true);
    }
}
