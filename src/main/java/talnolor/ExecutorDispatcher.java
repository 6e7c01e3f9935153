/*
 * Receives task completions and wraps each outcome, together with this dispatcher, into a
 * DispatchTask run on ImmediateExecutor.INSTANCE. The constructor fixes that executor and
 * DefaultCompletionHandler.INSTANCE as the scheduler.
 */
package talnolor;

import java.util.concurrent.Executor;

public final class ExecutorDispatcher implements TaskCompletionListener {
    public final Executor dispatch;
    public final TaskOutcome callback;
    public final CompletionHandler scheduler;

    public ExecutorDispatcher(TaskOutcome callback) {
        ImmediateExecutor dispatch = ImmediateExecutor.INSTANCE;
        DefaultCompletionHandler scheduler = DefaultCompletionHandler.INSTANCE;
        this.dispatch = dispatch;
        this.scheduler = scheduler;
        this.callback = callback;
    }

    @Override
    public final void onComplete(final TaskOutcome handler) {
        DispatchTask dispatchTask = new DispatchTask(this, handler);
        this.dispatch.execute(dispatchTask);
    }
}
