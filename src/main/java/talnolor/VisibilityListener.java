package talnolor;

/**
 * Told when the view that it belongs to is shown or hidden.
 */
public interface VisibilityListener {
    void onVisibilityChanged(boolean visible);
}
