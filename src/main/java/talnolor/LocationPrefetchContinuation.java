/*
 * Continuation holding the suspended state of LocationPrefetchTask.getLocations: the source task,
 * a saved task, the last result and the label. Resuming stores the result and calls getLocations
 * again with this object as its continuation.
 */
package talnolor;

@DebugInfo(className = "de.talnolor.app.startup.tasks.LocationPrefetchTask", sourceFile = "LocationPrefetchTask.kt", lineNumbers = {85, 87}, methodName = "getLocations")
public final class LocationPrefetchContinuation extends ContinuationBase {
    public LocationPrefetchTask savedTask;
    public Object result;
    public final LocationPrefetchTask source;
    public int label;

    public LocationPrefetchContinuation(LocationPrefetchTask task, Resumable<? super LocationPrefetchContinuation> continuation) {
        super((Resumable) continuation);
        this.source = task;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit of label and keeps the lower bits; for example, 1 becomes 0x80000001.
        this.label |= Integer.MIN_VALUE;
        return LocationPrefetchTask.getLocations(this.source, null, this);
    }
}
