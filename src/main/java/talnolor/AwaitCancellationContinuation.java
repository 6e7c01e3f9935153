/*
 * Continuation state for a suspended awaitCancellation call: resuming stores the result, marks the
 * label and re-enters awaitCancellation, which reports suspension again.
 */
package talnolor;

import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlinx.coroutines.DelayKt;

@DebugMetadata(c = "kotlinx.coroutines.DelayKt", f = "Delay.kt", l = 163, m = "awaitCancellation")
public final class AwaitCancellationContinuation extends ContinuationImpl {
    public int label;
    public Object result;

    protected AwaitCancellationContinuation() {
        super(null);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit tells the re-entered call that it is resuming with this
        // continuation rather than starting fresh.
        this.label |= Integer.MIN_VALUE;
        DelayKt.awaitCancellation(this);
        return CoroutineSingletons.COROUTINE_SUSPENDED;
    }
}
