/*
 * Lifecycle hooks for something that is started, stopped and finally released.
 */
package talnolor;

public interface Controller {
    void start();

    void onStop();

    void release();
}
