package talnolor

import androidx.lifecycle.MutableLiveData
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.map
import androidx.lifecycle.LiveData
import de.talnolor.data.Location

class ViaLocationsViewModel(application: Application) : AndroidViewModel(application) {
    private val requestParamsData: MutableLiveData<ConnectionRequest> =
        MutableLiveData<ConnectionRequest>(ConnectionRequestStore.holder.get() ?: ConnectionRequest().also { ConnectionRequestStore.holder.set(it) })

    private val requestParams = requestParamsData

    val hasViaLocations = requestParams.map { requestParams ->
        !requestParams.viaLocations.filterNotNull().isEmpty()
    }

    val viaLocationList = requestParams.map { requestParams ->
        requestParams.viaLocations.toList()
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
            if (idx < 0) return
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

    /** The planner's request as the editor changes it. */
    val requestData: LiveData<ConnectionRequest> get() = requestParamsData

    /** The current position, which the start's button takes as start. */
    val currentEntry: LiveData<CurrentPositionEntry?> = MutableLiveData(CurrentPositionEntry(application))

    fun select(entry: CurrentPositionEntry) = update { it.startLocation = entry.location }

    /** Puts [location] into the field [tag] (TAG_START, TAG_TARGET or TAG_VIA with the via's index). */
    fun setLocation(tag: String, location: Location) = update {
        when {
            tag == "TAG_START" -> it.startLocation = location
            tag == "TAG_TARGET" -> it.targetLocation = location
            tag.startsWith("TAG_VIA") -> it.viaLocations[tag.removePrefix("TAG_VIA").toInt()] = location
        }
        it.normalizeViaLocations()
    }

    /** The stay at via [index], in minutes; 0 passes through. */
    fun setViaDuration(index: Int, minutes: Int) = update { it.viaDurations[index] = minutes }

    fun swapStartAndTarget() = update {
        val start = it.startLocation
        it.startLocation = it.targetLocation
        it.targetLocation = start
    }

    /** Takes the fields' order after a drag: the first is the start, the last the target, the vias between (empty ones drop out). */
    fun applyOrder(rows: List<Pair<Location?, Int?>?>) = update { request ->
        request.startLocation = rows.first()?.first
        request.targetLocation = rows.last()?.first
        request.clearVias()
        rows.subList(1, rows.size - 1).filter { it?.first != null }.forEachIndexed { i, row ->
            request.viaLocations[i] = row!!.first
            request.viaDurations[i] = row.second ?: 0
        }
    }

    private fun update(change: (ConnectionRequest) -> Unit) {
        val requestParams = requestParamsData.value ?: return
        change(requestParams)
        requestParamsData.value = requestParams
    }
}
