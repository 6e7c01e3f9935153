package talnolor

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * The request that an options screen edits, a copy of the caller's; [getSink] takes it when the
 * screen applies its changes.
 */
class RequestOptionsViewModel<RP : Request?>(initial: RP, private val sink: RequestSink?) : ViewModel() {

    private val params = MutableLiveData(initial)

    fun getRequestParams(): LiveData<RP> = params

    /** What the screen hands back to its caller: the edited request. */
    fun getResultParams(): LiveData<RP> = params

    fun getSink(): RequestSink? = sink

    fun setRequestParams(requestParams: RP) {
        params.value = requestParams
    }

    /** Changes the request in place; its observers see it again. */
    fun update(change: (RP & Any) -> Unit) {
        val requestParams = params.value ?: return
        change(requestParams)
        params.value = requestParams
    }
}
