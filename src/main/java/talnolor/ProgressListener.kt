package talnolor

/** Follows a load that a progress dialog shows. */
interface ProgressListener {
    fun onStarted()
    fun onSuccess()
    fun onFailure(message: CharSequence?)
}
