/*
 * Passes a color to the view's setOutlineAmbientShadowColor.
 */
package talnolor;

import android.view.View;

public final class OutlineCompat {

    public static void setAmbientShadowColor(int i, View view) {
        view.setOutlineAmbientShadowColor(i);
    }
}
