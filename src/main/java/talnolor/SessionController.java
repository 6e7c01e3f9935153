package talnolor;

/**
 * Declares start, stop, pause and end-session operations for a session.
 */
public interface SessionController {
    void start();

    void stop();

    void pause();

    void endSession();
}
