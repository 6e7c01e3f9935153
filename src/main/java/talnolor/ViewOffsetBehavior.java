/*
 * CoordinatorLayout behavior that lays out its child normally and then shifts it by offsets kept
 * in a ViewOffsetHelper, which is created on the first layout. An offset stored in pendingOffset
 * before layout is applied once, at the next layout, and then cleared.
 */
package talnolor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public class ViewOffsetBehavior<V extends View> extends CoordinatorLayout.Behavior<V> {
	public ViewOffsetHelper offsetHelper;
	public int pendingOffset = 0;

	public ViewOffsetBehavior() {
	}

	@Override
	public boolean onLayoutChild(CoordinatorLayout coordinatorLayout, V v, int layoutDirection) {
		layoutChild(coordinatorLayout, v, layoutDirection);
		if (this.offsetHelper == null) {
			this.offsetHelper = new ViewOffsetHelper(v);
		}
		ViewOffsetHelper helper = this.offsetHelper;
		View view = helper.view;
		// The fresh layout position is saved in the helper before applyOffsets is called, so that
		// the offsets are reapplied after each layout pass.
		helper.layoutTop = view.getTop();
		helper.layoutLeft = view.getLeft();
		this.offsetHelper.applyOffsets();
		int i = this.pendingOffset;
		// A pendingOffset of 0 counts as nothing pending.
		if (i == 0) {
			return true;
		}
		this.offsetHelper.setTopAndBottomOffset(i);
		// It is cleared after use so that later layouts do not apply it again.
		this.pendingOffset = 0;
		return true;
	}

	public int getCurrentOffset() {
		return getTopAndBottomOffset();
	}

	public void layoutChild(CoordinatorLayout coordinatorLayout, V v, int layoutDirection) {
		coordinatorLayout.v(layoutDirection, v);
	}

	public final int getTopAndBottomOffset() {
		ViewOffsetHelper helper = this.offsetHelper;
		// Before the first layout there is no helper, so the offset reads as 0.
		if (helper != null) {
			return helper.offsetTop;
		}
		return 0;
	}

	public ViewOffsetBehavior(Context context, AttributeSet set) {
		super(context, set);
	}
}
