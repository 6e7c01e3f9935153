/*
 * Horizontal-axis version of CarouselAxisHelper for a CarouselLayoutManager. It maps carousel
 * geometry onto the x axis, reads padding and sizes from the layout manager, and trims or shifts
 * item rectangles against a bounding rectangle.
 */
package talnolor;

import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.carousel.CarouselLayoutManager;

public final class CarouselHorizontalHelper extends CarouselAxisHelper {
    public final CarouselLayoutManager layoutManager;

    public CarouselHorizontalHelper(CarouselLayoutManager carouselLayoutManager) {
        super(0);
        this.layoutManager = carouselLayoutManager;
    }

    @Override
    public void adjustOverlap(RectF rectF, RectF rectF2, RectF rectF3) {
        float f = rectF2.left;
        float f2 = rectF3.left;
        if (f < f2 && rectF2.right > f2) {
            float f3 = f2 - f;
            rectF.left += f3;
            rectF2.left += f3;
        }
        float f4 = rectF2.right;
        float f5 = rectF3.right;
        if (f4 <= f5 || rectF2.left >= f5) {
            return;
        }
        float f6 = f4 - f5;
        rectF.right = Math.max(rectF.right - f6, rectF.left);
        rectF2.right = Math.max(rectF2.right - f6, rectF2.left);
    }

    @Override
    public void clampEdges(RectF rectF, RectF rectF2, RectF rectF3) {
        // Only rectangles entirely outside rectF3 are nudged: rectF's right edge is floored and
        // reduced by 1 (30.4 becomes 29), or its left edge is ceiled and increased by 1.
        if (rectF2.right <= rectF3.left) {
            rectF.right = ((float) Math.floor(rectF.right)) - 1.0f;
        }
        if (rectF2.left >= rectF3.right) {
            rectF.left = ((float) Math.ceil(rectF.left)) + 1.0f;
        }
    }

    @Override
    public RectF createRect(float f, float f2, float f3, float f4) {
        // Produces left=f4, top=0, right=f2-f4, bottom=f, so the inset f4 applies to both
        // horizontal ends. Example: f=100, f2=300, f4=20 gives (20,0,280,100).
        return new RectF(f4, 0.0f, f2 - f4, f);
    }

    @Override
    public int getAvailableLength() {
        CarouselLayoutManager carouselLayoutManager = this.layoutManager;
        return carouselLayoutManager.w - carouselLayoutManager.getPaddingBottom();
    }

    @Override
    public int getEndPadding() {
        // Exactly one of getEndPadding and getStartPadding returns v; which one depends on j1(),
        // and the other returns 0.
        return this.layoutManager.j1() ? this.layoutManager.v : 0;
    }

    @Override
    public int getFullSize() {
        return this.layoutManager.v;
    }

    @Override
    public float getMarginSum(RecyclerView.LayoutParams layoutParams) {
        return layoutParams.rightMargin + layoutParams.leftMargin;
    }

    @Override
    public int getStartOffset() {
        return 0;
    }

    @Override
    public int getStartPadding() {
        return this.layoutManager.j1() ? 0 : this.layoutManager.v;
    }

    @Override
    public int getTopPadding() {
        return this.layoutManager.getPaddingTop();
    }

    @Override
    public void layoutChild(View view, int i, int i2) {
        RecyclerView.LayoutManager.g0(view, i, getTopPadding(), i2, getAvailableLength());
    }

    @Override
    public void offsetChild(float f, float f2, Rect rect, View view) {
        // Moves the view horizontally so its left edge plus f lands on f2, truncating the distance
        // to an int. Example: rect.left=10, f=5, f2=40 shifts the view by 25.
        view.offsetLeftAndRight((int) (f2 - (rect.left + f)));
    }
}
