package talnolor;

import android.app.Activity;

/**
 * Ends the app from the activity given (kind 0: the activity that asked to quit).
 */
public final class QuitAction implements Runnable {
    public final int kind;
    public final Object target;

    public QuitAction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        if (kind == 0) {
            ((Activity) target).finish();
        }
    }
}
