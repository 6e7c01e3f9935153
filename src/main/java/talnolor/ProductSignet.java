package talnolor;

import android.content.Context;

/** A product's line name on the product's colours, as a span of a text draws it (BadgeSpan). */
public final class ProductSignet {

    private ProductSignet() {
    }

    /** The signet's look; a product's colours come from its ProductResourceProvider. */
    public static final class Builder implements BadgePainter.Style {
        public final Context context;
        public int backgroundColor;
        public int foregroundColor;
        public int borderColor;
        /** The drawable key of the product's background; the colours stand in where it draws none. */
        public String backgroundResourceKey;
        public boolean bold;
        public int width;
        public int height;
        public int verticalPadding;
        public int horizontalPadding;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setColors(int background, int foreground, int border) {
            backgroundColor = background;
            foregroundColor = foreground;
            borderColor = border;
            return this;
        }

        @Override
        public int getBackgroundColor() {
            return backgroundColor;
        }

        @Override
        public int getForegroundColor() {
            return foregroundColor;
        }

        @Override
        public int getBorderColor() {
            return borderColor;
        }

        @Override
        public boolean isBold() {
            return bold;
        }

        @Override
        public int getWidth() {
            return width;
        }

        @Override
        public int getHeight() {
            return height;
        }

        @Override
        public int getHorizontalPadding() {
            return horizontalPadding;
        }

        @Override
        public int getVerticalPadding() {
            return verticalPadding;
        }
    }
}
