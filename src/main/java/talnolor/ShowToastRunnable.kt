package talnolor

import android.content.Context
import android.widget.Toast

/**
 * Shows a toast; posted to the UI thread by UiUtils.showToast.
 */
class ShowToastRunnable(
    private val context: Context,
    private val message: CharSequence,
    private val duration: Int
) : Runnable {
    override fun run() {
        Toast.makeText(context, message, duration).show()
    }
}
