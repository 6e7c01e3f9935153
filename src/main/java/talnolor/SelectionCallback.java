/*
 * Callback notified when a selection starts, is cancelled, or is made, the last case carrying a
 * RequestError.
 */
package talnolor;

public interface SelectionCallback {

    void onStarted();

    void onCancel();

    void onSelected(RequestError error);

}
