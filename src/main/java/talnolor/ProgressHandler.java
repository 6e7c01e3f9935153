/*
 * Contract for a task with prepare, progress query and finish steps.
 */
package talnolor;

public interface ProgressHandler {
    void prepare();
    int getProgress();
    void finish();
}
