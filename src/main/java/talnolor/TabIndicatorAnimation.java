/*
 * Moves the tab indicator between two tabs, easing its two edges with different curves so it
 * stretches and then shrinks.
 */
package talnolor;

import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.google.android.material.tabs.TabLayout;

public final class TabIndicatorAnimation extends com.google.android.material.tabs.TabIndicatorInterpolator {

    @Override
    public final void updateIndicatorForOffset(TabLayout layout, View v1, View v2, float fraction, Drawable drawable) {
        RectF startBounds = com.google.android.material.tabs.TabIndicatorInterpolator.a(layout, v1);
        RectF endBounds = com.google.android.material.tabs.TabIndicatorInterpolator.a(layout, v2);

        float startAlpha, endAlpha;

        // The edge in front follows sine, which runs ahead early; the edge behind follows 1 − cos,
        // which lags. For example, at fraction 0.5 moving right, the left edge is about 0.29 of
        // the way and the right edge about 0.71. Both curves give 0 at fraction 0 and 1 at
        // fraction 1, so the indicator starts and ends exactly on the tabs.
        if (startBounds.left < endBounds.left)
        {
            // Moving to the right
            startAlpha = (float) (1.0 - Math.cos(fraction * Math.PI / 2.0));
            endAlpha = (float) Math.sin(fraction * Math.PI / 2.0);
        }
        else
        {
            // Moving to the left
            startAlpha = (float) Math.sin(fraction * Math.PI / 2.0);
            endAlpha = (float) (1.0 - Math.cos(fraction * Math.PI / 2.0));
        }

        // Only left and right change; top and bottom are kept from the drawable's current bounds.
        // The tab edges are truncated to ints before the interpolation.
        drawable.setBounds(
                AnimationUtils.lerp(startAlpha, (int) startBounds.left, (int) endBounds.left),
                drawable.getBounds().top,
                AnimationUtils.lerp(endAlpha, (int) startBounds.right, (int) endBounds.right),
                drawable.getBounds().bottom);
    }

}
