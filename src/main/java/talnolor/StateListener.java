package talnolor;

/**
 * Told when a StateController takes it as its listener.
 */
public interface StateListener {
    void onControllerAttached(StateController controller);
}
