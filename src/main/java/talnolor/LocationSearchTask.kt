package talnolor

import android.os.Handler
import android.os.Looper
import de.talnolor.data.Location
import de.talnolor.data.request.location.TalnolorLocationRequestParams
import de.talnolor.utils.toRequestError
import kotlin.concurrent.thread

/** What a [LocationSearchTask] reports, on the main thread. */
interface LocationSearchListener {
    fun onProgress()
    fun onSuccess(locations: List<Location>?)
    fun onCancel()
    fun onError(error: RequestError)
}

/** Runs one location search off the main thread and reports its outcome to the listener. */
class LocationSearchTask(private val repository: LocationRepository, private val params: TalnolorLocationRequestParams) {
    private var listener: LocationSearchListener? = null
    @Volatile
    private var cancelled = false
    private val mainHandler = Handler(Looper.getMainLooper())

    fun setListener(listener: LocationSearchListener) {
        this.listener = listener
    }

    fun start() {
        listener?.onProgress()
        thread(name = "location search") {
            val outcome = runCatching { repository.searchBlocking(params) }
            mainHandler.post {
                val l = listener ?: return@post
                when {
                    cancelled -> l.onCancel()
                    outcome.isSuccess -> l.onSuccess(outcome.getOrNull())
                    else -> l.onError(outcome.exceptionOrNull()!!.toRequestError())
                }
            }
        }
    }

    /** The search runs on, but its outcome is reported as cancelled. */
    fun cancel() {
        cancelled = true
    }
}
