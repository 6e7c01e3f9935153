/*
 * Scope-context element that receives completed pending calls and turns a pending call into a
 * dispatched call; Creator.INSTANCE is its ScopeContext key.
 */
package talnolor;

public interface ResultListener extends ScopeContext.Element {
    int defaultId = initDefaultId();

    static int initDefaultId() {
        return 0;
    }

    void onResult(PendingCall<?> call);

    DispatchedCall resolve(PendingCall call);

    final class Creator implements ScopeContext.Key<ResultListener> {
        public static final ResultListener.Creator INSTANCE = new ResultListener.Creator();
    }
}
