/*
 * Screen component whose enabled and supported checks default to false; implementers must accept a
 * callback.
 */
package talnolor;

public interface ScreenListener extends ScreenComponent {
    default boolean isEnabled() {
        return false;
    }

    default boolean isSupported() {
        return false;
    }

    void setListener(ScreenCallback callback);
}
