/*
 * Transition helper that forwards each operation straight to the matching View method for alpha,
 * the animation matrix, local and global matrix transforms, and frame bounds; visibility goes
 * through TransitionVisibility instead.
 */
package talnolor;

import android.graphics.Matrix;
import android.view.View;

public final class ViewTransitionImpl extends ViewTransitionBase {
    @Override
    public final void setTransitionVisibility(int i, View view) {
        TransitionVisibility.set(i, view);
    }

    @Override
    public final float getTransitionAlpha(View view) {
        return view.getTransitionAlpha();
    }

    @Override
    public final void setTransitionAlpha(View view, float f) {
        view.setTransitionAlpha(f);
    }

    @Override
    public final void setAnimationMatrix(View view, Matrix matrix) {
        view.setAnimationMatrix(matrix);
    }

    @Override
    public final void transformMatrixToGlobal(View view, Matrix matrix) {
        view.transformMatrixToGlobal(matrix);
    }

    @Override
    public final void transformMatrixToLocal(View view, Matrix matrix) {
        view.transformMatrixToLocal(matrix);
    }

    @Override
    public final void setLeftTopRightBottom(View view, int i, int i2, int i3, int i4) {
        // Sets all four edges in a single call, in left, top, right, bottom order.
        view.setLeftTopRightBottom(i, i2, i3, i4);
    }
}
