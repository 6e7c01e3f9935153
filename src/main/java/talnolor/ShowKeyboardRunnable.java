/*
 * Shows the soft keyboard for the EditText it is built with when run. If preferInsetsController is
 * set, it first looks for a window insets helper and shows the keyboard through that helper's
 * controller. Otherwise, or when no helper is found, it asks the InputMethodManager to show input
 * for the view.
 */
package talnolor;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.WeakHashMap;

public final class ShowKeyboardRunnable implements Runnable {

    public final View view;
    public final boolean preferInsetsController;

    public ShowKeyboardRunnable(EditText edittext) {
        view = edittext;
        preferInsetsController = false;
    }

    public final void run() {
        View view = this.view;
        boolean flag = preferInsetsController;
        if (flag) {
            WeakHashMap<View, ViewPropertyAnimation> animatorMap = ViewSupport.animatorMap;
            WindowInsetsHelper windowinsetshelper = null;
            // Below API 30 the helper is built from the window of the first Activity found by
            // unwrapping ContextWrapper base contexts; a context chain without an Activity, or an
            // Activity without a window, leaves it null.
            if (Build.VERSION.SDK_INT < 30) {
                for (Context context = view.getContext(); context instanceof ContextWrapper; context = ((ContextWrapper) (context)).getBaseContext())
                    if (context instanceof Activity) {
                        Window window = ((Activity) (context)).getWindow();
                        if (window != null) {
                            windowinsetshelper = new WindowInsetsHelper(window, view);
                        }
                        break;
                    }
            } else {
                windowinsetshelper = ViewSupport.InsetsAccess.getInsetsHelper(view);
            }
            if (windowinsetshelper != null) {
                windowinsetshelper.controller.show();
                return;
            }
        }
        Context context = view.getContext();
        Object lock = ResourcesHolder.lock;
        ResourcesHolder.Services.getSystemService(context, InputMethodManager.class).showSoftInput(view, 1);
    }
}
