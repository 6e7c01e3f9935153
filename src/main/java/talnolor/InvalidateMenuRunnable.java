/*
 * Runnable that asks the fragment's current activity to rebuild its options menu.
 */
package talnolor;

import android.app.Activity;

public final class InvalidateMenuRunnable implements Runnable {

    public final BaseScreenFragment fragment;

    public InvalidateMenuRunnable(BaseScreenFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        final BaseScreenFragment fragment = this.fragment;
        // A fragment with no activity attached has none, and then the run does nothing.
        final Activity activity = fragment.getActivity();
        if (activity != null) {
            activity.invalidateOptionsMenu();
        }
    }

}
