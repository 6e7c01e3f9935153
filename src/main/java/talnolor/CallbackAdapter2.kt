/*
 * Serves two callback roles by casting one untyped target: as an activity result callback it
 * treats the target as a Uri handler and forwards only non-null results, and as a bearing listener
 * it treats the target as an ArrowView.
 */
package talnolor

import android.net.Uri
import androidx.activity.result.ActivityResultCallback
import de.talnolor.positioning.BearingProvider
import de.talnolor.ui.view.ArrowView

class CallbackAdapter2(private val target: Any) : ActivityResultCallback<Uri?>, BearingProvider.BearingChangeListener {
    @Suppress("UNCHECKED_CAST")
    override fun onActivityResult(p0: Uri?) {
        val onContactReceived = target as (Uri) -> Unit
        p0?.let { onContactReceived(it) }
    }

    override fun onBearingChanged(p0: Float, p1: Float) {
        (target as ArrowView).also { view ->
            if (!view.isShown) {
                // The runnable is posted only while the view is not shown, but the orientation is
                // set in both cases.
                view.post(ArrowViewRunnable(1, view))
            }
        }.setOrientation(p0)
    }
}
