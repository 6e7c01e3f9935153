/*
 * Adds to NestedScrollingParent2 the onNestedScroll variant that also takes an array of consumed
 * distances.
 */
package talnolor;

import android.view.View;
import androidx.core.view.NestedScrollingParent2;

public interface NestedScrollHandler extends NestedScrollingParent2 {
    void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type, int[] consumed);
}
