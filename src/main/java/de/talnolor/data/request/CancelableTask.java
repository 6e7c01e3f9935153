/*
 * Base Runnable whose volatile canceled flag, once set by cancel, is visible to the running
 * thread.
 */
package de.talnolor.data.request;

public abstract class CancelableTask implements Runnable {
    public volatile boolean canceled = false;

    public void cancel() {
        this.canceled = true;
    }

    public boolean isCanceled() {
        return canceled;
    }
}
