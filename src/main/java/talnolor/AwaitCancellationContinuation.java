package talnolor;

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
        // Setting the sign bit marks this call as a resume of the suspended state rather than a
        // fresh call.
        this.label |= Integer.MIN_VALUE;
        // This never returns a value, only the suspension marker.
        CoroutineDelayKt.suspendUntilResumed(this);
        return CoroutineSingletons.COROUTINE_SUSPENDED;
    }
}
