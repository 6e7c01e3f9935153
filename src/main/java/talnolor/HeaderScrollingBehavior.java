/*
 * Coordinator layout behavior that measures and places a scrolling child below an app bar header
 * found among the child's dependencies, optionally pulling it up to overlap that header.
 * Subclasses supply findHeaderView and may override getOverlapRatio and getChildHeight.
 * onMeasureChild handles only match_parent or wrap_content heights when a header exists.
 * layoutChild frames the child from the header's bottom, applies gravity and the clamped overlap,
 * and records childOffset.
 */
package talnolor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.search.SearchBar;

import java.util.ArrayList;
import java.util.WeakHashMap;

public abstract class HeaderScrollingBehavior extends ViewOffsetBehavior<View> {
    public final Rect childRect = new Rect();
    public final Rect outRect = new Rect();
    /**
     * When this is 0, no overlap is applied in layoutChild; otherwise the child is pulled up by at
     * most this many pixels.
     */
    public int maxOffset;
    /**
     * Holds the gap between the child's top after gravity and the header's bottom from the last
     * layout; it is 0 after a layout without a header.
     */
    public int childOffset = 0;

    public HeaderScrollingBehavior() {
    }

    public HeaderScrollingBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Scales maxOffset in layoutChild; the default of 1 applies the full maxOffset.
     */
    public float getOverlapRatio(@NonNull View child) {
        return 1.0F;
    }

    /**
     * onMeasureChild calls this with the header, so by default the header's measured height is
     * added to the available height.
     */
    public int getChildHeight(@NonNull View child) {
        return child.getMeasuredHeight();
    }

    @Override
    public final boolean onMeasureChild(@NonNull CoordinatorLayout parent, @NonNull View child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec) {
        int childLpHeight = child.getLayoutParams().height;
        if (childLpHeight == -1 || childLpHeight == -2) {
            // If the menu's height is set to match_parent/wrap_content then measure it
            // with the maximum visible height

            View header = findHeaderView(parent.getDependencies(child));
            if (header != null) {
                int usedHeight = View.MeasureSpec.getSize(parentHeightMeasureSpec);
                // A zero size falls back to the parent's current height. A positive size grows by
                // the top and bottom system insets when the header fits system windows.
                if (usedHeight > 0) {
                    WeakHashMap<View, ViewPropertyAnimatorCompat> animatorMap = ViewCompat.sViewPropertyAnimatorMap;
                    if (ViewCompat.Api16Impl.getFitsSystemWindows(header)) {
                        WindowInsetsCompat insets = parent.mLastInsets;
                        if (insets != null) {
                            usedHeight += insets.getSystemWindowInsetTop() + insets.getSystemWindowInsetBottom();
                        }
                    }
                } else {
                    usedHeight = parent.getHeight();
                }

                int childHeightMeasureSpec;
                // Example with height 1000 and header 200: default behaviors get 1000 + 200 - 200
                // = 1000 and no translation, while SearchBar.ScrollingViewBehavior keeps 1200 and
                // is shifted up by 200 pixels instead.
                int availableHeight = usedHeight + getChildHeight(header);
                final int cHeight = header.getMeasuredHeight();
                if (this instanceof SearchBar.ScrollingViewBehavior) {
                    child.setTranslationY((float) -cHeight);
                } else {
                    child.setTranslationY(0f);
                    availableHeight -= cHeight;
                }

                // MATCH_PARENT measures to exactly this height; WRAP_CONTENT measures to at most
                // this height.
                childHeightMeasureSpec = View.MeasureSpec.makeMeasureSpec(
                        availableHeight,
                        childLpHeight == LinearLayout.LayoutParams.MATCH_PARENT
                                ? View.MeasureSpec.EXACTLY
                                : View.MeasureSpec.AT_MOST);

                parent.onMeasureChild(
                        child,
                        parentWidthMeasureSpec,
                        widthUsed,
                        childHeightMeasureSpec,
                        0);
                // Returning true tells CoordinatorLayout the child has been measured here.
                return true;
            }
        }
        // This is reached for fixed heights or when no header is found; returning false lets
        // CoordinatorLayout measure the child itself.
        return false;
    }

    @SuppressLint("WrongConstant")
    @Override
    public final void layoutChild(@NonNull CoordinatorLayout parent, @NonNull View child, int layoutDirection) {
        AppBarLayout header = findHeaderView(parent.getDependencies(child));
        if (header != null) {
            final CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) child.getLayoutParams();

            final int childLeft = parent.getPaddingLeft() + lp.leftMargin;
            final int childTop = header.getBottom() + lp.topMargin;
            final int childRight = parent.getWidth() - parent.getPaddingRight() - lp.rightMargin;
            // The bottom is pushed down by the header's bottom, so the frame keeps the parent's
            // full height; for example, parent 1000 and header bottom 200, with no padding or
            // margins, give a frame from 200 to 1200.
            final int childBottom =
                    parent.getHeight()
                            + header.getBottom()
                            - parent.getPaddingBottom()
                            - lp.bottomMargin;
            childRect.set(childLeft, childTop, childRight, childBottom);
            WindowInsetsCompat parentInsets = parent.mLastInsets;
            if (parentInsets != null) {
                WeakHashMap<View, ViewPropertyAnimatorCompat> animatorMap = ViewCompat.sViewPropertyAnimatorMap;
                if (ViewCompat.Api16Impl.getFitsSystemWindows(parent)
                        && !ViewCompat.Api16Impl.getFitsSystemWindows(child)) {
                    // If we're set to handle insets but this child isn't, then it has been measured as
                    // if there are no insets. We need to lay it out to match horizontally.
                    childRect.left += parentInsets.getSystemWindowInsetLeft();
                    childRect.right -= parentInsets.getSystemWindowInsetRight();
                }
            }

            int childGravity = lp.gravity;
            Rect rect = outRect;
            if (childGravity == 0) {
                // Gravity START/LEFT TOP if no gravity is set
                childGravity = Gravity.START | Gravity.TOP;
            }
            // Places the measured child inside childRect according to gravity and writes the
            // result into outRect, resolving START by layoutDirection.
            GravityCompat.apply(
                    childGravity,
                    child.getMeasuredWidth(),
                    child.getMeasuredHeight(),
                    childRect,
                    rect,
                    layoutDirection);

            // We offset the child menu by offset so that it overlaps with the header.
            int offset = 0;
            if (this.maxOffset != 0) {

                // Example: maxOffset 80 with ratio 0.5 gives 40. Clamping to 0..maxOffset keeps a
                // ratio above 1 or below 0 from moving the child past maxOffset or downward.
                int finalChildYOffset = (int) (getOverlapRatio(header) * maxOffset);
                offset = MathUtils.clamp(finalChildYOffset, 0, maxOffset);
            }
            child.layout(rect.left,  rect.top-offset , rect.right,  rect.bottom- offset);

            // This is taken from the rect before the overlap shift, so offset is not included.
            childOffset = rect.top - header.getBottom();
        } else {
            // Without a header the child gets CoordinatorLayout's default layout and no offset.
            parent.onLayoutChild(child, layoutDirection);
            childOffset = 0;
        }
    }

    public abstract AppBarLayout findHeaderView(ArrayList<View> anchors);
}
