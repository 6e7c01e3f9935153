/*
 * Forwards each reported phase to the owning TaskScope's phase listener; on finish it sends
 * STOPPED and returns true.
 */
package talnolor;

public final class ControllerCallback extends CallbackBase {
    public final TaskScope owner;

    public ControllerCallback(TaskScope owner, int maxConcurrency) {
        super(owner, maxConcurrency, null);
        this.owner = owner;
    }

    @Override
    public final void report(Phase phase) {
        TaskScope owner = this.owner;
        // getClass() throws a NullPointerException here if owner is null, before the listener is
        // reached.
        owner.getClass();
        owner.phaseListener.onPhase(phase);
        System.currentTimeMillis();
    }

    @Override
    public final boolean finish() {
        this.owner.phaseListener.onPhase(Phase.STOPPED);
        return true;
    }
}
