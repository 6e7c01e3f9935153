package de.talnolor.utils.material

import android.view.View
import androidx.annotation.StringRes
import com.google.android.material.snackbar.Snackbar

object SnackbarUtils {
    /** Null when the view is not in a layout a snackbar can attach to. */
    @JvmStatic
    fun createSnackbar(view: View?, message: CharSequence, duration: Int): Snackbar? {
        view ?: return null
        return try {
            Snackbar.make(view, message, duration)
        } catch (e: IllegalArgumentException) {
            null
        }
    }

    @JvmStatic
    fun createSnackbar(view: View?, @StringRes message: Int, duration: Int): Snackbar? =
        view?.let { createSnackbar(it, it.resources.getText(message), duration) }
}
