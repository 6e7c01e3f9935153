/*
 * Provides shared validation handling for planner actions: it keeps the activity, a pending
 * ConnectionInputValidator and a hook that subclasses implement to show or hide validation
 * progress. A RequestValidatorCallback turns the validator's outcome into a
 * ValidationResultCallback call, always reporting validation finished first; cancelValidation
 * aborts the pending validator instead.
 */
package talnolor

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import de.talnolor.data.Location
import de.talnolor.utils.ClientInfoUtils
import de.talnolor.utils.ErrorMessageFormatter

abstract class PlannerActionsBase(activity: FragmentActivity,
                                  viewNavigation: ViewNavigation
) {

    protected val activity: ComponentActivity = activity
    protected val viewNavigation: ViewNavigation = viewNavigation
    protected val delayMillis = 300L
    protected val handler = Handler(Looper.getMainLooper())
    protected var pendingValidation: ConnectionInputValidator? = null
    protected val appContext: Context = activity.applicationContext

    protected abstract fun onValidationStateChanged(isValidating: Boolean)
    /**
     * Does nothing when no validation is pending; otherwise flags the validator as cancelled,
     * drops it and reports validation stopped.
     */
    fun cancelValidation() {
        pendingValidation?.apply {
            cancelled = true
            pendingValidation = null
            onValidationStateChanged(false)
        }
    }

    interface ValidationResultCallback {
        fun onConnectionReady(request: ConnectionRequest, refresh: Boolean)
        fun onConnectionError(request: ConnectionRequest, errorText: String?)
    }

    inner class RequestValidatorCallback(private val appContext: Context,
                                         private val refresh: Boolean,
                                         private val callback: ValidationResultCallback) : BaseStationInput.Callback {

        /**
         * Formats the input error, together with the location when one is given, into display
         * text.
         */
        override fun onFailed(params: Request, reason: InputError, location: Location?) {
            onValidationStateChanged(false)
            callback.onConnectionError(params as ConnectionRequest, ErrorMessageFormatter.formatErrorForOutput(appContext, reason, location).toString())
            pendingValidation = null
        }

        override fun onValid(params: Request) {
            // A refresh reports success at once and skips app initialization.
            if(refresh) {
                onValidationStateChanged(false)
                callback.onConnectionReady(params as ConnectionRequest, refresh)
            }
            else {
                // The coroutine waits until the activity is started, then initializes the app and
                // records denied client-info consent before reporting ready, or passes on the
                // initialization error message.
                activity.lifecycleScope.launchWhenStarted {
                    val result = AppHolder.initialize(appContext)
                    onValidationStateChanged(false)
                    ClientInfoUtils.evaluateServersideClientInfo(activity, ClientInfoSettings.Consent.DENIED)
                    val error = result.exceptionOrNull()
                    if (error == null) {
                        callback.onConnectionReady(params as ConnectionRequest, refresh)
                    } else {
                        callback.onConnectionError(params as ConnectionRequest, error.message)
                    }
                }
            }
            // This clears the pending validator immediately, before the launched coroutine has
            // finished.
            pendingValidation = null
        }

    }
}
