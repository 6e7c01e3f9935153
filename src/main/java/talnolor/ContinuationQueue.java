/*
 * Shared state with no behavior of its own: a lock object, two lists of suspended continuations
 * and an enabled flag. Any coordination of the lists through lock is left to the code that uses
 * this class.
 */
package talnolor;

import java.util.ArrayList;
import java.util.List;
import kotlin.coroutines.Continuation;
import kotlin.Unit;

public final class ContinuationQueue {
    public final Object lock = new Object();
    public List<Continuation<Unit>> pendingContinuations = new ArrayList<>();
    public List<Continuation<Unit>> waitingContinuations = new ArrayList<>();
    public boolean enabled = true;
}
