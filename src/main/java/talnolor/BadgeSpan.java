/*
 * Text span that replaces a range of characters with content drawn by a BadgePainter, with an
 * optional badge at the top-right corner of that content. getSize copies the host paint's text
 * size into the painter and reports the painter's metrics. draw then uses the same painter, at
 * that text size, and one shared bounds rectangle to lay out and paint the content and badge.
 */
package talnolor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

public final class BadgeSpan extends ReplacementSpan {

    /**
     * Reused on every draw call, so no rectangle is allocated per draw; its contents are
     * overwritten each time.
     */
    public final RectF bounds = new RectF();
    public final BadgePainter.Badge badge;
    public final BadgePainter textPainter;

    public BadgeSpan(Context context, BadgePainter.Style style, BadgePainter.Badge badge) {
        this.badge = badge;
        textPainter = new BadgePainter(context, style);
    }

    @Override
    public final void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom,
            Paint paint) {
        CharSequence content = text.subSequence(start, end);
        BadgePainter textPainter = this.textPainter;
        // The width comes from the painter rather than the host paint, so it matches the width
        // getSize reported.
        float right = textPainter.measureWidth(start, end, text) + x;
        RectF bounds = this.bounds;
        bounds.set(x, top, right, bottom);
        textPainter.drawContent(canvas, content, bounds);
        BadgePainter.Badge badge = this.badge;
        // A null badge draws only the content.
        if (badge != null) {
            textPainter.drawBadge(canvas, badge, bounds.right, bounds.top);
        }
    }

    @Override
    public final int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fontMetrics) {
        float textSize = paint.getTextSize();
        BadgePainter textPainter = this.textPainter;
        textPainter.setTextSize(textSize);
        if (fontMetrics != null) {
            // Line metrics come from the painter, not the host font. Example: if getAscent returns
            // 12 and getHeight 16, ascent and top become -12 and descent and bottom become
            // round(16 - 12) = 4.
            int ascent = Math.round(-textPainter.getAscent());
            fontMetrics.ascent = ascent;
            fontMetrics.top = ascent;
            fontMetrics.bottom = fontMetrics.descent = Math.round(textPainter.getHeight() + ascent);
        }
        return Math.round(textPainter.measureWidth(start, end, text));
    }
}
