/*
 * Base for tasks bound to a CoroutineScope: subclasses supply execute and cancel, and the
 * constructor stores an initial Boolean value with done set to false.
 */
package talnolor;

import kotlinx.coroutines.CoroutineScope;

public abstract class DeferredTask {
    public boolean done;
    public Object value;
    public final CoroutineScope scope;

    public abstract void cancel();

    public abstract void execute();

    public DeferredTask(CoroutineScope scope, Boolean value) {
        this.scope = scope;
        this.value = value;
        this.done = false;
    }
}
