package talnolor

/**
 * A push subscription as the app stores it. The subclasses say what is watched (a connection, an
 * interval, a journey, a region); the fields here are the columns all their tables share.
 */
abstract class PushAbo {
    abstract var id: String
    var status: PushAboStatus = PushAboStatus.NONE
    // Indexed by weekday; no day set means a one-time subscription
    var selectedWeekdays: BooleanArray = BooleanArray(7)
    var partDescription: String? = null
    var monitorFlags: List<String>? = null
    var endDate: TalnolorDateTime? = null
    var subscribedChannelIds: List<String> = emptyList()
    var noSound: Boolean = false
    // Notifications stay off until this time
    var pauseLimit: TalnolorDateTime? = null
    // -1: no notice for departures without real-time data
    var notifyDepartureWithoutRTMin: Int = -1
    var notifyLeadTime: Int = 0
    var notifyInitialDelay: Int = 0

    val isRepetitionSet: Boolean
        get() = selectedWeekdays.any { it }

    val isPaused: Boolean
        get() = pauseLimit?.let { !it.isNotInFuture() } ?: false

    /**
     * Adds the flags of a comma-separated list that are not set yet.
     */
    fun addMonitorFlags(flags: String) {
        monitorFlags = (monitorFlags.orEmpty() + split(flags)).distinct()
    }

    fun removeMonitorFlags(flags: String) {
        monitorFlags = monitorFlags?.minus(split(flags).toSet())
    }

    fun areAllMonitorFlagsSet(flags: String): Boolean = monitorFlags.orEmpty().containsAll(split(flags))

    private fun split(flags: String) = flags.split(',').map { it.trim() }.filter { it.isNotEmpty() }

    abstract fun createCopy(): PushAbo

    abstract fun getAboStartDate(): TalnolorDateTime?

    abstract fun getStartLocationName(): String?

    abstract fun getDestinationLocationName(): String?

    /**
     * Copies the shared fields onto a copy made by a subclass; lists and dates are copied too, so
     * editing the copy leaves this abo as it is.
     */
    protected fun copyBaseFields(target: PushAbo) {
        target.id = id
        target.status = status
        target.selectedWeekdays = selectedWeekdays.copyOf()
        target.partDescription = partDescription
        target.monitorFlags = monitorFlags?.toList()
        target.endDate = endDate?.let { TalnolorDateTime(it) }
        target.subscribedChannelIds = subscribedChannelIds.toList()
        target.noSound = noSound
        target.pauseLimit = pauseLimit?.let { TalnolorDateTime(it) }
        target.notifyDepartureWithoutRTMin = notifyDepartureWithoutRTMin
        target.notifyLeadTime = notifyLeadTime
        target.notifyInitialDelay = notifyInitialDelay
    }

    // The message list names a state by its position (1 invalid, 5 to 8 expired, deactivated,
    // not matching, snoozed today); stored abos keep its name.
    enum class PushAboStatus {
        NONE,
        INVALID,
        ACTIVE,
        MONITORING,
        END_OF_MONITORING,
        EXPIRED,
        DEACTIVATED_BY_USER,
        NOT_MATCHING,
        SNOOZED_TODAY,
    }

    companion object {
        // Intent extra naming the subscription a notification belongs to
        const val INTENT_EXTRA_SID = "de.talnolor.push.SID"
    }
}
