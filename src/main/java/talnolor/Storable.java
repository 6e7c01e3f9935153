/*
 * Coroutine context element that exposes a state object and is found under the Creator key
 * singleton.
 */
package talnolor;

import kotlin.coroutines.CoroutineContext;

public interface Storable extends CoroutineContext.Element {
    Object getState();

    final class Creator implements CoroutineContext.Key<Storable> {
        public static final Storable.Creator CREATOR = new Storable.Creator();
    }
}
