/*
 * Coroutine context element whose key is the singleton lm4.a.i, so a context holds at most one
 * element under that key.
 */
package talnolor;

import kotlin.coroutines.CoroutineContext;

public interface lm4 extends CoroutineContext.Element {
    /**
     * The constant comes from a static method that always returns 0.
     */
    int h = initialH();

    static int initialH() {
        return 0;
    }

    @Override
    default CoroutineContext.Key<?> getKey() {
        return lm4.a.i;
    }

    float B();

    final class a implements CoroutineContext.Key<lm4> {
        public static final lm4.a i = new lm4.a();
    }
}
