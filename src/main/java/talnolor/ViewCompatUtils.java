/*
 * Static view helpers: an API 27 flag, a right-to-left check, and a reflective handle to
 * View.computeFitSystemWindows that is looked up once when the class loads.
 */
package talnolor;

import android.graphics.Rect;
import android.os.Build;
import android.view.View;

import androidx.core.view.ViewCompat;
import java.lang.reflect.Method;

public final class ViewCompatUtils {
    public static final boolean isApi27OrLater = Build.VERSION.SDK_INT >= 27;
    public static final Method computeFitSystemWindowsMethod;

    public static boolean isLayoutRtl(View view) {
        // 1 is ViewCompat's right-to-left layout direction, so true means RTL.
        return ViewCompat.getLayoutDirection(view) == 1;
    }

    static {
        Method method = null;
        try {
            Method declaredMethod = View.class.getDeclaredMethod("computeFitSystemWindows", new Class[]{Rect.class, Rect.class});
            if (!declaredMethod.isAccessible()) {
                declaredMethod.setAccessible(true);
            }
            method = declaredMethod;
        } catch (NoSuchMethodException unused) {
        }
        // The field stays null if the method is not found, so callers must check it before
        // invoking.
        computeFitSystemWindowsMethod = method;
    }
}
