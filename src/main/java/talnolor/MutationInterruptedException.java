/*
 * Cancellation exception signalling an interrupted mutation.
 */
package talnolor;

import java.util.concurrent.CancellationException;

public final class MutationInterruptedException extends CancellationException {
    public MutationInterruptedException() {
        super("Mutation interrupted");
    }

    @Override
    public final Throwable fillInStackTrace() {
        // No stack trace is captured and an empty one is set, so creating and throwing it is
        // cheap.
        setStackTrace(new StackTraceElement[0]);
        return this;
    }
}
