/*
 * A job whose failures first pass through a mapping function, so the base class fails with the
 * mapped throwable rather than the original one.
 */
package talnolor;

import kotlin.jvm.functions.Function1;

public final class ExceptionTransformer extends JobBase {
    public final Function1<Throwable, Throwable> handler;

    public ExceptionTransformer(Function1 function1, boolean strategy) {
        super(strategy);
        this.handler = function1;
    }

    @Override
    public final boolean fail(Throwable th) {
        return super.fail(this.handler.invoke(th));
    }
}
