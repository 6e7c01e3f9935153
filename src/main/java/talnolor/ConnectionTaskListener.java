package talnolor;

import de.talnolor.data.Connection;

/**
 * Told about the steps of a connection task (search, refresh): start, progress with the results
 * so far, updates of single connections, and its end.
 */
public interface ConnectionTaskListener {

    /** The task a call is about. */
    interface Task {
    }

    void onStart(Task task);

    void onProgress(Task task, ConnectionHolder connectionHolder);

    void onUpdate(Connection connection, ConnectionHolder connectionHolder);

    void onError(Task task);

    void onFinish();

    void onCancel();

    /** The request failed; the task ends without an update. */
    default void onRequestError(RequestError error) {
    }
}
