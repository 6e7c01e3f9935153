/*
 * Backs Dispatchers.IO. Every dispatch, yield and executor call forwards to one shared dispatcher
 * that the static block chooses once, and close always throws.
 */
package talnolor;

import java.util.concurrent.Executor;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.internal.LimitedDispatcher;

public final class IoDispatcher extends CloseableKey implements Executor {
    public static final IoDispatcher INSTANCE = new IoDispatcher();
    public static final CoroutineDispatcher dispatcher;

    static {
        UnlimitedIoDispatcher unlimited = UnlimitedIoDispatcher.INSTANCE;
        CoroutineDispatcher limited = unlimited;
        int i = CpuInfo.availableProcessors;
        // Parallelism is read from the kotlinx.coroutines.io.parallelism property and defaults to
        // the larger of 64 and the processor count: on 8 cores the default is 64, on 96 cores it
        // is 96.
        int parallelism = SystemProps.getInt("kotlinx.coroutines.io.parallelism", 64 >= i ? 64 : i, 0, 0, 12);
        Parallelism.check(parallelism);
        // Only limit the dispatcher when the parallelism is below the pool size
        if (parallelism < SchedulerLimits.MAX_POOL_SIZE) {
            Parallelism.check(parallelism);
            // At or above the pool size, the unlimited dispatcher is used directly.
            limited = new LimitedDispatcher(unlimited, parallelism);
        }
        dispatcher = limited;
    }

    @Override
    public final void dispatchYield(CoroutineContext context, Runnable block) {
        dispatcher.dispatchYield(context, block);
    }

    @Override
    public final void close() {
        throw new IllegalStateException("Cannot be invoked on Dispatchers.IO".toString());
    }

    @Override
    public final void execute(Runnable command) {
        // As an Executor, each command is dispatched with an empty coroutine context.
        dispatch(EmptyCoroutineContext.INSTANCE, command);
    }

    @Override
    public final String toString() {
        return "Dispatchers.IO";
    }

    @Override
    public final void dispatch(CoroutineContext context, Runnable block) {
        dispatcher.dispatch(context, block);
    }
}
