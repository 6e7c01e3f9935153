/*
 * Listener whose callbacks all do nothing. Only onUpdate, onProgress and onCancel can be
 * overridden by subclasses; the other callbacks are final.
 */
package talnolor;

public class NoOpTaskListener implements ConnectionTaskListener {
    @Override
    public void onUpdate(de.talnolor.data.Connection connection, ConnectionHolder connectionHolder) {
    }

    @Override
    public final void onError(ConnectionTaskListener.Task task) {
    }

    @Override
    public void onProgress(ConnectionTaskListener.Task task, ConnectionHolder connectionHolder) {
    }

    @Override
    public final void onFinish() {
    }

    @Override
    public final void onStart(ConnectionTaskListener.Task task) {
    }

    @Override
    public void onCancel() {
    }
}
