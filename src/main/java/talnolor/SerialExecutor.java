/*
 * Runs submitted tasks one after another on a wrapped executor. Each task is queued inside a
 * wrapper that starts the next queued task once it finishes. The active field is non-null while a
 * task is handed off, and all queue access goes through the lock.
 */
package talnolor;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public final class SerialExecutor implements Executor {
    public final Executor executor;
    public final ArrayDeque<SerialTask> tasks;
    public Runnable active;
    public final Object lock = new Object();

    public static final class SerialTask implements Runnable {
        public final SerialExecutor serialExecutor;
        public final Runnable runnable;

        public SerialTask(SerialExecutor serialExecutor, Runnable runnable) {
            this.serialExecutor = serialExecutor;
            this.runnable = runnable;
        }

        @Override
        public final void run() {
            try {
                this.runnable.run();
            } finally {
                synchronized (this.serialExecutor.lock) {
                    this.serialExecutor.scheduleNext();
                }
            }
        }
    }

    public SerialExecutor(ExecutorService executor) {
        ArrayDeque<SerialTask> arrayDeque = new ArrayDeque<>();
        this.tasks = arrayDeque;
        this.executor = executor;
    }

    public final void scheduleNext() {
        Runnable poll = this.tasks.poll();
        this.active = poll;
        if (poll != null) {
            this.executor.execute(poll);
        }
    }

    @Override
    public final void execute(Runnable runnable) {
        synchronized (this.lock) {
            this.tasks.add(new SerialTask(this, runnable));
            // Work starts here only when nothing is active. For example, submitting A then B runs
            // A at once, and B runs when A's wrapper finishes.
            if (this.active == null) {
                scheduleNext();
            }
        }
    }
}
