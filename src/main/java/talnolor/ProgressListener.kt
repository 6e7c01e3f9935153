package talnolor

/**
 * Follows a load that a progress dialog shows. The commuter alarm form's dialog (PushFragment)
 * names the start and the failure showLoading and showError.
 */
/** What pausePush tells of its request. */
typealias Notifier = ProgressListener

interface ProgressListener {
    fun onStarted() = showLoading()
    fun onSuccess() {}
    fun onFailure(message: CharSequence?) = showError(message)
    fun showLoading() {}
    fun showError(message: CharSequence?) {}
}
