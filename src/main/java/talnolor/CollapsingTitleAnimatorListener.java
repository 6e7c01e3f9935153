/*
 * Copies each animated integer into the collapsing toolbar layout's n field and schedules a
 * redraw. A value that is already stored changes nothing.
 */
package talnolor;

import android.animation.ValueAnimator;
import android.view.View;

import com.google.android.material.appbar.CollapsingToolbarLayout;

import java.util.WeakHashMap;

public final class CollapsingTitleAnimatorListener implements ValueAnimator.AnimatorUpdateListener {

    public final CollapsingToolbarLayout layout;

    public CollapsingTitleAnimatorListener(CollapsingToolbarLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        final int alpha = (Integer) animator.getAnimatedValue();
        final CollapsingToolbarLayout layout = this.layout;
        // Skipping equal values avoids a redundant invalidation on frames where the animated
        // integer has not moved.
        if (alpha != layout.n) {
            if (layout.l != null) {
                layout.getClass();
            }
            layout.n = alpha;
            WeakHashMap<View, ViewPropertyAnimatorCompat> animatorMap = ViewCompat.sViewPropertyAnimatorMap;
            // Posts the invalidation for the next animation frame instead of redrawing at once.
            ViewCompat.Api16Impl.postInvalidateOnAnimation(layout);
        }
    }

}
