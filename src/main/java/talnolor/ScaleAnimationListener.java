/*
 * Copies each animated float into both the X and Y scale of the owner's view, so the view scales
 * evenly while the animator runs.
 */
package talnolor;

import android.animation.ValueAnimator;
import android.view.View;

public final class ScaleAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    public final ScaleViewAnimation owner;

    public ScaleAnimationListener(ScaleViewAnimation scaleViewAnimation) {
        this.owner = scaleViewAnimation;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        ViewAnimation animation = this.owner;
        // The animator must produce Float values; any other type fails this cast.
        float floatValue = (Float) valueAnimator.getAnimatedValue();
        View view = animation.animatedView;
        view.setScaleX(floatValue);
        view.setScaleY(floatValue);
    }
}
