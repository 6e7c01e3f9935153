/*
 * When an animation it listens to ends, resets the AnimatedPanel and then starts the panel's
 * animator again.
 */
package talnolor;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class AnimationEndListener extends AnimatorListenerAdapter
{
    public final AnimatedPanel host;

    public AnimationEndListener( AnimatedPanel host )
    {
        super();
        this.host = host;
    }

    @Override
    public final void onAnimationEnd( Animator animation )
    {
        final AnimatedPanel host = this.host;
        // Reset runs before start, so the animator restarts on the panel's reset state.
        host.reset();
        host.animator.start();
    }
}
