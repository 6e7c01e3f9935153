package talnolor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * Paints a text on a filled, rounded box in the colours of its [Style] (a product signet in a
 * line of text), with an optional badge dot at a corner.
 */
public final class BadgePainter {

    /** The colours and size of the box. */
    public interface Style {
        int getBackgroundColor();

        int getForegroundColor();

        int getBorderColor();

        boolean isBold();

        /** The box's fixed width and height in pixels; 0 sizes it to the text. */
        int getWidth();

        int getHeight();

        int getHorizontalPadding();

        int getVerticalPadding();
    }

    /** A dot at the box's corner, in its colour. */
    public static final class Badge {
        public final int color;

        public Badge(int color) {
            this.color = color;
        }
    }

    private final Style style;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;

    public BadgePainter(Context context, Style style) {
        this.style = style;
        textPaint.setColor(style.getForegroundColor());
        textPaint.setFakeBoldText(style.isBold());
        radius = 4 * context.getResources().getDisplayMetrics().density;
    }

    public void setTextSize(float size) {
        textPaint.setTextSize(size);
    }

    public float getAscent() {
        return textPaint.ascent() - style.getVerticalPadding();
    }

    public float getHeight() {
        return style.getHeight() > 0 ? style.getHeight() : textPaint.descent() - textPaint.ascent() + 2 * style.getVerticalPadding();
    }

    public float measureWidth(int start, int end, CharSequence text) {
        return style.getWidth() > 0 ? style.getWidth() : textPaint.measureText(text, start, end) + 2 * style.getHorizontalPadding();
    }

    public void drawContent(Canvas canvas, CharSequence content, RectF bounds) {
        boxPaint.setStyle(Paint.Style.FILL);
        boxPaint.setColor(style.getBackgroundColor());
        canvas.drawRoundRect(bounds, radius, radius, boxPaint);
        if (style.getBorderColor() != 0) {
            boxPaint.setStyle(Paint.Style.STROKE);
            boxPaint.setColor(style.getBorderColor());
            canvas.drawRoundRect(bounds, radius, radius, boxPaint);
        }
        float x = bounds.centerX() - textPaint.measureText(content, 0, content.length()) / 2;
        float y = bounds.centerY() - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(content, 0, content.length(), x, y, textPaint);
    }

    public void drawBadge(Canvas canvas, Badge badge, float x, float y) {
        boxPaint.setStyle(Paint.Style.FILL);
        boxPaint.setColor(badge.color);
        canvas.drawCircle(x, y, radius, boxPaint);
    }
}
