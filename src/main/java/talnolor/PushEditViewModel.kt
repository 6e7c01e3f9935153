/*
 * Holds the editable state of a push subscription (abo) as LiveData fields that the edit screens
 * bind to. loadAbo copies an abo into the fields by posting values, and buildAbo writes the
 * current field values back into the loaded abo and returns it. Channels are read from
 * ChannelDatabase once, at construction, and anySubscribed and channelNamesLiveData follow their
 * per-channel flags. Monitor flags are edited in a plain set and reach LiveData only when
 * updateMonitorFlags is called.
 */
package talnolor

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import de.talnolor.app.MainConfig
import android.app.Application
import de.talnolor.data.IntervalPushAbo
import de.talnolor.data.WeekdayCountSource
import de.talnolor.data.push.PushAboRepositoryHolder
import de.talnolor.utils.ByteArrayTools
import de.talnolor.utils.Text
import de.talnolor.utils.livedata.BitOperationLiveData
import kotlinx.coroutines.launch

class PushEditViewModel internal constructor(application: Application) :
    AndroidViewModel(application) {

    private val aboLiveData = MutableLiveData<PushAbo?>()
    val aboSource: MutableLiveData<PushAbo?> = aboLiveData

    /**
     * Seven entries each, filled in init. Index i lines up with index i of the abo's
     * selectedWeekdays and countAtWeekdays.
     */
    internal val weekdayCounts = ArrayList<MutableLiveData<Int?>>()
    internal val weekdaySelections = ArrayList<MutableLiveData<Boolean>>()

    internal val channelMonitorGroups = ArrayList<ViewUtils2.MonitorFlagItem>()
    internal val monitorFlagsLiveData = MutableLiveData<List<String>>(emptyList())
    val hasMonitorFlags: LiveData<Boolean>

    // The flag groups the overview lists are the ones the edit screens offer as checkboxes
    val possibleFlags: List<ViewUtils2.MonitorFlagItem>
        get() = channelMonitorGroups
    val activeFlags: LiveData<List<String>>
        get() = monitorFlagsLiveData

    // The flags the checkboxes edit; updateMonitorFlags publishes them to monitorFlagsLiveData
    internal val monitorFlags = LinkedHashSet<String>()

    /**
     * One flag per channel, kept in query order, which is the order channelNamesLiveData lists
     * names in.
     */
    internal val channelSubscriptions =
        LinkedHashMap<PushChannel, MutableLiveData<Boolean>>()
    val anySubscribed: BitOperationLiveData

    inner class ChannelNamesLiveData internal constructor() : MediatorLiveData<String>() {
        init {
            for (lo in channelSubscriptions.values) {
                // Any flag change rebuilds the whole list. For example, flags true, false, true on
                // channels A, B, C give "A, C".
                this.addSource(lo) { _ ->
                    val sb = StringBuilder()
                    for ((key, value) in channelSubscriptions) {
                        if (value.value == true) {
                            if (sb.isNotEmpty()){
                                sb.append(", ")
                            }
                            sb.append(key.getName())
                        }
                    }
                    this@ChannelNamesLiveData.value = sb.toString()
                }
            }
        }
    }

    val channelNamesLiveData: ChannelNamesLiveData

    internal val notifyLeadTime = MutableLiveData(0)
    internal val notifyInitialDelay = MutableLiveData(0)
    internal val noSound = MutableLiveData(false)
    @JvmField
    val intervalBegin = MutableLiveData<TalnolorDateTime?>()
    internal val intervalBeginPublic: MutableLiveData<TalnolorDateTime?> = intervalBegin
    @JvmField
    val intervalEnd = MutableLiveData<TalnolorDateTime?>()
    internal val intervalEndPublic: MutableLiveData<TalnolorDateTime?> = intervalEnd
    val pausedToday: LiveData<Boolean?>

    // The request of a connection (ConnectionPushAboDetails) or of a commuter alarm's trips.
    var reqParams: ConnectionRequest? = null
    private set
    var isEditMode = false
    private set

    init {
        val weekdaysCount = 7
        for (i in 0 until weekdaysCount) {
            weekdayCounts.add(MutableLiveData(0))
            weekdaySelections.add(MutableLiveData(false))
        }

        hasMonitorFlags = monitorFlagsLiveData.map { it.isNotEmpty() }

        val app = super.getApplication<Application>()
        // Locks on the ChannelDatabase class so other code doing the same does not query at the same
        // time.
        val channels = synchronized(ChannelDatabase::class.java) {
            ChannelDatabase.getChannels(app, "SELECT * FROM channels;")
        }
        // Fills the existing map; channels that are equal as keys collapse into one entry.
        channels.map {
            it to MutableLiveData(false)
        }.toMap(channelSubscriptions)

        // Both combined values take their sources from channelSubscriptions as it is now, so it
        // must be filled first.
        anySubscribed =
            BitOperationLiveData(BitOperationLiveData.OrOperation(), *channelSubscriptions.values.toTypedArray())
        channelNamesLiveData = ChannelNamesLiveData()

        // null unless the loaded abo is an IntervalPushAbo.
        this.pausedToday = this.aboLiveData.map { (it as? IntervalPushAbo)?.isPaused }
    }

    fun buildAbo(): PushAbo? {
        // With no loaded abo there is nothing to write into.
        val abo = aboSource.value?: return null
        abo.selectedWeekdays = BooleanArray(7) { weekdaySelections[it].value == true }
        abo.subscribedChannelIds = channelSubscriptions.filter { it.value.value == true }.keys.map { it.getId() }.toSet().toList()
        // First strips every flag of each offered group, then adds the published ones. Unchecked
        // flags of these groups are dropped, and flags outside them stay. Set changes not yet
        // published by updateMonitorFlags are left out.
        channelMonitorGroups.forEach { abo.removeMonitorFlags(ByteArrayTools.toString(it.flags.toTypedArray(), ",")) }
        abo.addMonitorFlags(
            ByteArrayTools.toString(monitorFlagsLiveData.value?.toTypedArray(), ",")
        )
        // A null field keeps the abo's own value.
        notifyLeadTime.value?.let { abo.notifyLeadTime = it }
        notifyInitialDelay.value?.let { abo.notifyInitialDelay = it }
        noSound.value?.let { abo.noSound = it }
        if (abo !is IntervalPushAbo) return abo
        val intervalBegin = this.intervalBegin.value
        val intervalEnd = this.intervalEnd.value
        // Both ends must be set, or the abo's interval stays as it was.
        if (intervalBegin != null && intervalEnd != null) {
            val initialRange = MainConfig.instance.getInt("PUSH_MAX_INTERVALL_MINUTES", 120)
            abo.setIntervalBegin(
                intervalBegin, initialRange, 5
            )
            abo.setIntervalEnd(
                intervalEnd, initialRange, 5
            )
        }
        return abo
    }
    /**
     * Returns Done without a call when the loaded abo is already in the requested pause state.
     */
    suspend fun pauseAboToday(pause: Boolean): PushAboUpdater.Result {
        aboSource.value?.let {
            if (it.isPaused == pause) return PushAboUpdater.Result.Done
        }
        val aboId = aboLiveData.value?.id ?: return PushAboUpdater.Result.Failure(
            Text.FromString("no abo"))
        val pushCore = PushAboUpdater(getApplication())
        // A null from setPaused is reported as the same "no abo" failure.
        return pushCore.setPaused(aboId, pause, true) ?: PushAboUpdater.Result.Failure(Text.FromString("no abo"))
    }

    /**
     * Every field is set with postValue, so .value and observers see the new values only after the
     * main thread runs the posted tasks. A buildAbo call in the same main-thread task still reads
     * the old values.
     */
    fun loadAbo(abo: PushAbo, isEditMode: Boolean) {
        aboLiveData.postValue(abo.createCopy())
        // Taken from either abo type; any other type clears it to null.
        this.reqParams = (abo as? ConnectionPushAboDetails)?.reqParams ?: (abo as? IntervalPushAbo)?.reqParams
        (abo as? IntervalPushAbo)?.let {
            intervalBegin.postValue(it.intervalBegin)
            intervalEnd.postValue(it.intervalEnd)
        }
        this.isEditMode = isEditMode
        val selectedWeekdays = abo.selectedWeekdays
        val countAtWeekdays = (abo as? WeekdayCountSource)?.countAtWeekdays
        for (i in weekdayCounts.indices) {
            // Counts become null when the abo is not a WeekdayCountSource. selectedWeekdays needs
            // at least seven entries.
            weekdayCounts[i].postValue(countAtWeekdays?.get(i))
            weekdaySelections[i].postValue(selectedWeekdays[i])
        }
        // Sets every channel to whether this abo subscribes to it. Channels that were true from an
        // earlier load are reset.
        channelSubscriptions.forEach { (channel, live) ->
            live.postValue(abo.subscribedChannelIds.contains(channel.getId()))
        }

        // The offered groups are rebuilt for this abo.
        channelMonitorGroups.clear()
        channelMonitorGroups.addAll(ViewUtils2.getMonitorFlags(getApplication(), abo))
        // Both the published list and the edit set are uppercased, so they start out equal.
        monitorFlagsLiveData.postValue(abo.monitorFlags?.map { it.uppercase() } ?: emptyList())
        monitorFlags.clear()
        abo.monitorFlags?.mapTo(monitorFlags) { it.uppercase() }
        notifyLeadTime.postValue(abo.notifyLeadTime)
        notifyInitialDelay.postValue(abo.notifyInitialDelay)
        noSound.postValue(abo.noSound)
    }

    /**
     * Loads the stored abo with this id for viewing, not editing. An id the repository does not
     * know leaves the loaded state as it is.
     */
    fun loadAbo(id: String) {
        viewModelScope.launch {
            PushAboRepositoryHolder.instance.getAbo(id)?.let { loadAbo(it, false) }
        }
    }

    /**
     * Publishes the set in insertion order. Call it after changing monitorFlags so that
     * hasMonitorFlags and buildAbo see the change. Like any setValue call, it must run on the main
     * thread.
     */
    fun updateMonitorFlags() {
        monitorFlagsLiveData.value = monitorFlags.toList()
    }
}
