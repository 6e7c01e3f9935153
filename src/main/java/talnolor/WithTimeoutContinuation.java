/*
 * Holds the state of a suspended withTimeout call on a pointer-event handler coroutine. It keeps
 * the resumed result and the state label, and invokeSuspend calls withTimeout again with itself as
 * the continuation.
 */
package talnolor;

import kotlin.coroutines.Continuation;

@DebugMetadata(c = "androidx.compose.ui.input.pointer.SuspendingPointerInputModifierNodeImpl$PointerEventHandlerCoroutine", f = "SuspendingPointerInputFilter.kt", l = {728}, m = "withTimeout")
public final class WithTimeoutContinuation<T> extends ContinuationImpl {
    public Object result;
    public final SuspendingPointerInputModifierNodeImpl.PointerEventHandlerCoroutine<Object> coroutine;
    public int labelState;
    public TimeoutJob timeoutJob;

    public WithTimeoutContinuation(SuspendingPointerInputModifierNodeImpl.PointerEventHandlerCoroutine<Object> pointerEventHandlerCoroutine, Continuation<? super WithTimeoutContinuation> continuation) {
        super((Continuation) continuation);
        this.coroutine = pointerEventHandlerCoroutine;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the top bit marks this call as a resumption, the standard coroutine
        // state-machine flag, so withTimeout reuses this object instead of starting over.
        this.labelState |= 0x80000000;
        return this.coroutine.withTimeout(0L, null, this);
    }
}
