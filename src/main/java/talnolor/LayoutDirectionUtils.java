/*
 * Holds a left-to-right direction constant and a helper that asks TextUtils for a locale's layout
 * direction.
 */
package talnolor;

import android.text.TextUtils;

import java.util.Locale;

public final class LayoutDirectionUtils {
    public static final int LAYOUT_DIRECTION_LTR = 0;

    static {
        new Locale("", "");
    }

    public static final class LayoutDirectionHelper {
        public static int layoutDirectionFor(Locale locale) {
            return TextUtils.getLayoutDirectionFromLocale(locale);
        }
    }
}
