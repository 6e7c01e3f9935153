/*
 * Pairs a coroutine context with a throwable. fold, plus, minusKey and get all delegate to the
 * wrapped context, so the exception is carried only as a field and never appears as a context
 * element.
 */
package talnolor;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

public final class CoroutineContextWithException implements CoroutineContext {
    public final Throwable exception;
    public final CoroutineContext context;

    public CoroutineContextWithException(CoroutineContext coroutineContext, Throwable th) {
        this.exception = th;
        this.context = coroutineContext;
    }

    @Override
    public final <R> R fold(R r, Function2<? super R, ? super CoroutineContext.Element, ? extends R> function2) {
        return this.context.fold(r, function2);
    }

    @Override
    public final CoroutineContext plus(CoroutineContext coroutineContext) {
        // plus and minusKey return the wrapped context's result, so the returned context no longer
        // carries the exception.
        return this.context.plus(coroutineContext);
    }

    @Override
    public final CoroutineContext minusKey(CoroutineContext.Key<?> key) {
        return this.context.minusKey(key);
    }

    @Override
    public final <E extends CoroutineContext.Element> E get(CoroutineContext.Key<E> key) {
        return this.context.get(key);
    }
}
