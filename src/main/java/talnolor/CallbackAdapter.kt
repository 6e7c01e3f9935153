/*
 * Adapts one wrapped target to three callback interfaces. Each method casts the target to a
 * different type, so an instance works only through the interface that matches the target it was
 * built with. onBack drives a BackHandler, accept either forwards to a function or handles a
 * notification-permission result for a PushSubscriptionScreen, and evaluate applies an inverse
 * transfer curve from TransferParams.
 */
package talnolor

import talnolor.PushViewBinder.showNotificationPermissionSnackbar
import de.talnolor.utils.PermissionUtils
import de.talnolor.utils.TrackingUtils

private class CallbackAdapter(private val kind: Int, private val target: Any) : Callback, ValueCallback, Listener {
    override fun onBack(info: BackCallbackInfo) {
        // A confirmed back action leaves through the static helper; otherwise the handler deals
        // with the back press itself.
        if (info.isConfirmed())
            BackHandler.leave(target as BackHandler)
        else
            (target as BackHandler).handleBackAction()
    }

    @Suppress("UNCHECKED_CAST")
    override fun accept(o: Any?) {
        // Kind 0 passes the value straight to the target function; any other kind treats the
        // target as the screen and the value as a permission result map.
        when (kind) {
            0 -> (target as (Any?) -> Any?)(o)

            else -> {
                val screen = target as PushSubscriptionScreen
                if (PermissionUtils.hasNotificationPermission(o as Map<String, Boolean>?)) {
                    // The push manager is created on the first granted result and stored on the
                    // screen, so later grants reuse it.
                    if (screen.pushManager == null) {
                        screen.pushManager = PushNotificationManager(screen.requireContext(), screen)
                    }
                    val notification = screen.viewModel.currentItem()
                    if (notification != null) {
                        val dialog = ProgressDialog(screen.requireContext())
                        dialog.setOnCancelListener(DialogCancelListener3(screen))
                        screen.pushManager!!.subscribe(notification, ResultDialogCallback(screen, dialog))
                        // Tracking code 1 marks a new item and 2 an existing one; it is sent as
                        // soon as subscribe is started, not when the result arrives.
                        TrackingUtils.trackPushEvent(if (screen.viewModel.isNew) 1 else 2, notification)
                    }
                } else {
                    showNotificationPermissionSnackbar(screen.view)
                }
            }
        }
    }

    override fun evaluate(d: Double): Double {
        // The threshold is breakpoint times slope; with slope 2 and breakpoint 0.5 it is 1.0, so d
        // = 0.6 takes the linear path and yields 0.3.
        val function = target as TransferParams
        // inverse transfer curve: power segment above the breakpoint, linear segment below it
        return if (d >= function.breakpoint * function.slope)
            (Math.pow(d, 1.0 / function.gamma) - function.offset) / function.scale
        else
            d / function.slope
    }
}
