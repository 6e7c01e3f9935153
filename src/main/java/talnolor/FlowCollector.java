/*
 * Accepts each value through emit, which may suspend on the given continuation.
 */
package talnolor;

import kotlin.coroutines.Continuation;
import kotlin.Unit;

public interface FlowCollector<T>
{
    Object emit(T value, Continuation<? super Unit> $completion);
}
