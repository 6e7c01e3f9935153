/*
 * Holds a BottomAppBar, set once by the constructor, in an AnimatorListenerAdapter that overrides
 * only onAnimationStart. The other animator callbacks keep the adapter's empty defaults.
 */
package talnolor;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.material.bottomappbar.BottomAppBar;

public final class BottomBarAnimatorListener extends AnimatorListenerAdapter {
    public final BottomAppBar bottomAppBar;

    public BottomBarAnimatorListener(BottomAppBar bottomAppBar2) {
        bottomAppBar = bottomAppBar2;
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        // Always fails with a NullPointerException.
        throw null;
    }
}
