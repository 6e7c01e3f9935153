/*
 * Creates platform typefaces from a Compose weight and style, either for a generic font family or
 * for the default family.
 */
package talnolor;

import android.graphics.Typeface;
import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.text.font.GenericFontFamily;

public interface TypefaceResolver2 {
    Typeface createTypeface(GenericFontFamily fontFamily, FontWeight fontWeight, int style);

    Typeface createDefaultTypeface(FontWeight fontWeight, int style);
}
