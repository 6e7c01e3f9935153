package talnolor

import androidx.lifecycle.MutableLiveData
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.map

class ViaLocationsViewModel(application: Application) : AndroidViewModel(application) {
    private val requestParamsData: MutableLiveData<ConnectionRequest> =
        MutableLiveData<ConnectionRequest>(RequestParamsHolder.current.getParams())

    private val requestParams = requestParamsData

    val hasViaLocations = requestParams.map { requestParams ->
        !toList(requestParams.viaLocations).isEmpty()
    }

    val viaLocationList = requestParams.map { requestParams ->
        arrayToList(requestParams.viaLocations, null)
    }

    fun removeViaLocation(index: Int) {
        // Nothing happens while no params are set.
        val requestParams: ConnectionRequest? = requestParamsData.value
        if (requestParams == null) return

        val viaLocations = requestParams.viaLocations

        // A negative index removes the last set via location
        var idx = index
        // A negative index picks the last non-null slot: for [A, B, null] idx becomes 1.
        if (index < 0) {
            idx = viaLocations!!.size - 1
            while (idx >= 0 && viaLocations[idx] == null) {
                idx--
            }
        }

        // The slot and its type entry are cleared together so both arrays stay aligned by index.
        viaLocations!![idx] = null
        requestParams.viaLocationTypes[idx] = 0

        requestParams.normalizeViaLocations()

        postRequestParams(requestParams)
    }

    fun postRequestParams(requestParams: ConnectionRequest) {
        requestParamsData.postValue(requestParams)
    }
}
