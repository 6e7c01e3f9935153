package talnolor

import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Asks for the permissions of [checker]: first explains why in a dialog ([texts]), then lets the
 * system ask. [listener] learns whether all of them were granted.
 */
class PermissionRequestFlow(
    private val permissionsRequest: ActivityResultLauncher<Array<String>>,
    private val checker: PermissionChecker,
    private val texts: LocationPermissionTexts?,
    private val listener: ResultListener?
) {
    fun interface ResultListener {
        fun onPermissionResult(allGranted: Boolean)
    }

    /** Shows the explanation on the screen of [owner]; the system's answer is read when it resumes. */
    fun show(owner: LifecycleOwner) {
        if (checker.areAllPermissionsGranted()) {
            listener?.onPermissionResult(true)
            return
        }
        // Without texts there is nothing to explain, so the system asks at once.
        if (texts == null) {
            request(owner)
            return
        }
        AlertDialog.Builder(texts.context)
            .setTitle(texts.title)
            .setMessage(texts.message)
            .setPositiveButton(android.R.string.ok) { _, _ -> request(owner) }
            .setNegativeButton(android.R.string.cancel) { _, _ -> listener?.onPermissionResult(false) }
            .show()
    }

    private fun request(owner: LifecycleOwner) {
        observe(owner)
        permissionsRequest.launch(checker.managedPermissions)
    }

    /** Waits for the system's answer to a request made from the screen of [owner]. */
    fun observe(owner: LifecycleOwner) {
        // The system dialog pauses the screen; when it resumes the answer is known. Events that
        // only catch the new observer up to the current state come before any pause.
        owner.lifecycle.addObserver(object : LifecycleEventObserver {
            var paused = false
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (event == Lifecycle.Event.ON_PAUSE) paused = true
                if (event == Lifecycle.Event.ON_RESUME && paused) {
                    source.lifecycle.removeObserver(this)
                    listener?.onPermissionResult(checker.areAllPermissionsGranted())
                }
            }
        })
    }
}
