/*
 * A completion handler that disposes its resource whenever it is invoked.
 */
package talnolor;

public final class DisposeOnCancel extends CompletionNode {
    public final DisposableResource handle;

    public DisposeOnCancel(DisposableResource handle) {
        this.handle = handle;
    }

    @Override
    public final Object invoke(Object obj) {
        // Disposes whatever Throwable arrives, including null, then returns UnitValue.
        onComplete((Throwable) obj);
        return UnitValue.INSTANCE;
    }

    @Override
    public final void onComplete(Throwable th) {
        this.handle.dispose();
    }
}
