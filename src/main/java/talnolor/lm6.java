/*
 * Mutable settings for a StaticLayout, with a() building the layout from the current values. The
 * constructor sets these defaults: the full text length, normal alignment, no line limit, no extra
 * spacing with multiplier 1, hyphenation value 1, included font padding and no ellipsizing. a()
 * also writes back the clamped end index and, for right-to-left single-line text, the opposite
 * alignment. Those values stay in place for later calls.
 */
package talnolor;

import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextDirectionHeuristics;
import android.text.TextPaint;
import android.text.TextUtils;

public final class lm6 {
    public boolean k;
    public CharSequence a;
    public final TextPaint b;
    public final int c;
    public int d;
    public Layout.Alignment e;
    public int f;
    public float g;
    public float h;
    public int i;
    public boolean j;
    public TextUtils.TruncateAt l;

    public static final class a extends Exception {
    }

    /**
     * The end index starts at the full text length, so text replaced later is clamped to it in
     * a().
     */
    public lm6(CharSequence text, TextPaint paint, int width) {
        this.a = text;
        this.b = paint;
        this.c = width;
        this.d = text.length();
        this.e = Layout.Alignment.ALIGN_NORMAL;
        this.f = Integer.MAX_VALUE;
        this.g = 0.0f;
        this.h = 1.0f;
        this.i = 1;
        this.j = true;
        this.l = null;
    }

    public final StaticLayout a() {
        // A null text is replaced by an empty string so the builder always gets text.
        if (this.a == null) {
            this.a = "";
        }
        // A negative width is treated as 0.
        int max = Math.max(0, this.c);
        CharSequence charSequence = this.a;
        TextPaint textPaint = this.b;
        // Single-line text is ellipsized to the width before layout, using the truncation stored
        // in l.
        if (this.f == 1) {
            charSequence = TextUtils.ellipsize(charSequence, textPaint, max, this.l);
        }
        // The end index is clamped and stored. For example, an index of 50 with 20 characters of
        // ellipsized text becomes 20 and stays 20 for later builds.
        int min = Math.min(charSequence.length(), this.d);
        this.d = min;
        // Right-to-left single-line text switches to the opposite alignment, and this change
        // persists in e.
        if (this.k && this.f == 1) {
            this.e = Layout.Alignment.ALIGN_OPPOSITE;
        }
        StaticLayout.Builder builder = StaticLayout.Builder.obtain(charSequence, 0, min, textPaint, max);
        builder.setAlignment(this.e);
        builder.setIncludePad(this.j);
        builder.setTextDirection(this.k ? TextDirectionHeuristics.RTL : TextDirectionHeuristics.LTR);
        TextUtils.TruncateAt truncateAt = this.l;
        if (truncateAt != null) {
            builder.setEllipsize(truncateAt);
        }
        builder.setMaxLines(this.f);
        // Line spacing is set only when either value differs from its default of 0 added and 1
        // multiplier.
        if (this.g != 0.0f || this.h != 1.0f) {
            builder.setLineSpacing(this.g, this.h);
        }
        // Hyphenation is applied only when more than one line is allowed.
        if (this.f > 1) {
            builder.setHyphenationFrequency(this.i);
        }
        return builder.build();
    }
}
