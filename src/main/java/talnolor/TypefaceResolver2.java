package talnolor;

import android.graphics.Typeface;

/**
 * Makes typefaces from a family, weight and style, or from weight and style alone.
 */
public interface TypefaceResolver2 {
    Typeface createTypeface(NamedFontFamily fontFamily, FontWeight fontWeight, int style);

    Typeface createDefaultTypeface(FontWeight fontWeight, int style);
}
