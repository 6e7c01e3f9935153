/*
 * When an AnimatedSheet animation ends, resets the sheet's animation state and then, unless the
 * sheet has started showing, calls onEnd on each registered listener.
 */
package talnolor;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class AnimationEndListener2 extends AnimatorListenerAdapter {

    public final AnimatedSheet owner;

    public AnimationEndListener2(AnimatedSheet owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);

        final AnimatedSheet owner = this.owner;
        AnimatedSheet.resetAnimation(owner);
        // A null listener list, or a sheet that has begun showing, skips the notifications. The
        // reset above runs in both cases.
        if (owner.listeners == null || owner.startedShowing) {
            return;
        }

        for (AnimationListener listener : owner.listeners) {
            listener.onEnd(owner);
        }
    }

}
