/*
 * Coroutine-context element with callbacks for a context-derived result and for a failure.
 */
package talnolor;

import kotlin.coroutines.CoroutineContext;

public interface ResultCallback<S> extends CoroutineContext.Element {
    S onResult(CoroutineContext context);

    void onFailure(Object error);
}
