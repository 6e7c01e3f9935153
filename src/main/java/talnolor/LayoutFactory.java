/*
 * Builds a BoringLayout, the platform's single-line text layout, by passing all eleven arguments
 * unchanged to its constructor, so callers need not call it themselves.
 */
package talnolor;

import android.text.BoringLayout;
import android.text.Layout;
import android.text.TextPaint;
import android.text.TextUtils;

public final class LayoutFactory {

    public static BoringLayout newBoringLayout(CharSequence charsequence, TextPaint textpaint, int i, Layout.Alignment alignment, float f, float f1, BoringLayout.Metrics metrics, boolean flag, TextUtils.TruncateAt truncateat, int j, boolean flag1) {
        return new BoringLayout(charsequence, textpaint, i, alignment, f, f1, metrics, flag, truncateat, j, flag1);
    }

}
