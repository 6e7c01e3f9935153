package talnolor;

import android.view.View;

public interface NestedScrollHandler extends NestedScrollParent {
    /**
     * Nested scroll callback that also takes an array to receive the consumed distances.
     */
    void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type, int[] consumed);
}
