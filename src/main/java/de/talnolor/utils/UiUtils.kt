/*
 * Shows toasts from any thread by posting a ShowToastRunnable through AppUtils.runOnUiThread; the
 * resource overload resolves its text first and delegates to the CharSequence overload.
 */
package de.talnolor.utils

import android.content.Context
import android.widget.Toast
import androidx.annotation.StringRes

import talnolor.ShowToastRunnable

object UiUtils {
/**
 * Displays a temporary, "toast" like message.
 */
@JvmStatic
@JvmOverloads
fun showToast(context: Context?, @StringRes resId: Int, duration: Int = Toast.LENGTH_SHORT) {
    showToast(context, context?.getText(resId), duration)
}

/**
 * Displays a temporary, "toast" like message.
 */
@JvmStatic
@JvmOverloads
fun showToast(context: Context?, message: CharSequence?, duration: Int = Toast.LENGTH_SHORT) {
    // A null context, or a null message, shows nothing.
    context ?: return
    message?.let {
        AppUtils.runOnUiThread(ShowToastRunnable(context, it, duration))
    }
}
}
