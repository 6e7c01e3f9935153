/*
 * Drives a MorphDrawable from a ValueAnimator: on each frame, the shared state is updated before
 * the drawable applies it.
 */
package talnolor;

import android.animation.ValueAnimator;

public final class ShapeAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    public final MorphDrawable drawable;
    public final MorphDrawable.State state;

    public ShapeAnimationListener(MorphDrawable drawable, MorphDrawable.State state) {
        this.drawable = drawable;
        this.state = state;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The animator must produce Float values, or the cast throws ClassCastException.
        float floatValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
        MorphDrawable.updateState(floatValue, this.state);
        this.drawable.applyProgress(floatValue, this.state, false);
        // Invalidates the drawable so that it redraws with the new progress.
        this.drawable.invalidateSelf();
    }
}
