/*
 * Finishes a BottomAppBar animation by repositioning its action menu view, unless the animation
 * was cancelled. onAnimationCancel only sets a flag, and onAnimationEnd also runs after a cancel,
 * so the flag is what makes it skip the work.
 */
package talnolor;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import androidx.appcompat.widget.ActionMenuView;

import com.google.android.material.bottomappbar.BottomAppBar;

public final class BottomAppBarAnimatorListener extends AnimatorListenerAdapter {
    public final boolean animateVisibility;
    public final BottomAppBar bottomAppBar;
    public boolean cancelled;
    public final ActionMenuView menuView;
    public final int menuGravity;

    public BottomAppBarAnimatorListener(BottomAppBar bottomAppBar2, ActionMenuView actionMenuView, int i, boolean z) {
        this.bottomAppBar = bottomAppBar2;
        this.menuView = actionMenuView;
        this.menuGravity = i;
        this.animateVisibility = z;
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        this.cancelled = true;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        if (!this.cancelled) {
            BottomAppBar bottomAppBar2 = this.bottomAppBar;
            // A non-zero o0 is reset to 0 before r is called with its old value, and o() is
            // cleared first; z tells G whether this happened.
            int i2 = bottomAppBar2.o0;
            boolean z = i2 != 0;
            if (!(i2 == 0)) {
                bottomAppBar2.o0 = 0;
                bottomAppBar2.o().clear();
                bottomAppBar2.r(i2);
            }
            BottomAppBar bottomAppBar3 = this.bottomAppBar;
            ActionMenuView actionMenuView = this.menuView;
            int i3 = this.menuGravity;
            boolean z2 = this.animateVisibility;
            // G gets the menu view, gravity and visibility flag given at construction.
            bottomAppBar3.G(actionMenuView, i3, z2, z);
        }
    }
}
