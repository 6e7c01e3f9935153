/*
 * A Runnable whose run calls flush on the held target, once per run.
 */
package talnolor;

public final class FlushRunnable implements Runnable {
    public final WrappedTarget target;

    public FlushRunnable(WrappedTarget wrappedTarget) {
        this.target = wrappedTarget;
    }

    @Override
    public final void run() {
        this.target.flush();
    }
}
