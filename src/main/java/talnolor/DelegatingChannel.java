/*
 * A coroutine job that is also a channel, because every channel operation is passed straight to
 * the delegate. Cancelling goes to both: the delegate channel is cancelled first, then the
 * coroutine itself. Sends and receives return whatever the delegate returns, including any
 * suspension value.
 */
package talnolor;

import java.util.concurrent.CancellationException;

public class DelegatingChannel<E> extends CoroutineBase<UnitValue> implements MessageChannel<E> {
    public final MessageChannel<E> delegate;

    public DelegatingChannel(ExecutionContext context, ChannelBackend backend) {
        super(context, true);
        this.delegate = backend;
    }

    @Override
    public final Object trySend(E e) {
        return this.delegate.trySend(e);
    }

    @Override
    public final boolean isClosedForSend() {
        return this.delegate.isClosedForSend();
    }

    @Override
    public final boolean close(Throwable th) {
        return this.delegate.close(th);
    }

    @Override
    public final void cancel(CancellationException cancellationException) {
        // Reading the state once keeps both checks on the same snapshot.
        Object state = currentState();
        // Nothing to do when the job already failed or is being cancelled
        if ((state instanceof CompletedWithError) || ((state instanceof JobBase.Finishing) && ((JobBase.Finishing) state).isCancelling())) {
            return;
        }
        if (cancellationException == null) {
            // A null argument is replaced with a JobCancelledException that carries the job's
            // default cancellation message and this job.
            cancellationException = new JobCancelledException(cancellationExceptionMessage(), null, this);
        }
        cancelInternal(cancellationException);
    }

    @Override
    public final void cancelInternal(CancellationException cancellationException) {
        // The channel is cancelled before the coroutine, so pending senders and receivers fail
        // before the job finishes cancelling.
        this.delegate.cancel(cancellationException);
        cancelCoroutine(cancellationException);
    }

    @Override
    public final ChannelCursor<E> iterator() {
        return this.delegate.iterator();
    }

    @Override
    public final Object send(E e, ResumeHandle<? super UnitValue> continuation) {
        return this.delegate.send(e, continuation);
    }

    @Override
    public final Object receive(ResumeHandle<? super E> continuation) {
        return this.delegate.receive(continuation);
    }

    @Override
    public final SelectOption<ReceiveResult<E>> onReceiveCatching() {
        return this.delegate.onReceiveCatching();
    }

    @Override
    public final void invokeOnClose(UnaryFunction<? super Throwable, UnitValue> handler) {
        this.delegate.invokeOnClose(handler);
    }

    @Override
    public final Object tryReceive() {
        return this.delegate.tryReceive();
    }

    @Override
    public final Object receiveCatching(ReceiveContinuation continuation) {
        // The delegate's result is returned unchanged; it may be the suspended marker rather than
        // a value.
        Object result = this.delegate.receiveCatching(continuation);
        SuspendMarker suspendMarker = SuspendMarker.COROUTINE_SUSPENDED;
        return result;
    }
}
