package de.talnolor.data

import talnolor.ConnectionRequest
import talnolor.PushAbo
import talnolor.TalnolorDateTime

/**
 * Subscription to all connections of a request that depart within a time interval: the interval
 * begins at the request's date and lasts the request's duration.
 */
class IntervalPushAbo(var reqParams: ConnectionRequest) : PushAbo() {
    override var id: String = ""

    val intervalBegin: TalnolorDateTime
        get() = reqParams.date ?: TalnolorDateTime()

    val intervalEnd: TalnolorDateTime
        get() = TalnolorDateTime(intervalBegin).apply { addMinutes(reqParams.duration) }

    /**
     * Moves the begin and keeps the end, as far as the interval stays within maxMinutes; the
     * length is rounded down to whole steps.
     */
    fun setIntervalBegin(begin: TalnolorDateTime, maxMinutes: Int, stepMinutes: Int) {
        val end = intervalEnd
        reqParams.setDate(TalnolorDateTime(begin))
        reqParams.duration = length(end.differenceInMinutes(begin), maxMinutes, stepMinutes)
    }

    fun setIntervalEnd(end: TalnolorDateTime, maxMinutes: Int, stepMinutes: Int) {
        reqParams.duration = length(end.differenceInMinutes(intervalBegin), maxMinutes, stepMinutes)
    }

    private fun length(minutes: Long, maxMinutes: Int, stepMinutes: Int): Int {
        val bounded = minutes.coerceIn(0, maxMinutes.toLong()).toInt()
        return if (stepMinutes > 0) bounded / stepMinutes * stepMinutes else bounded
    }

    override fun createCopy(): PushAbo {
        val result = IntervalPushAbo(ConnectionRequest(reqParams))
        copyBaseFields(result)
        return result
    }

    override fun getAboStartDate(): TalnolorDateTime? = intervalBegin

    override fun getStartLocationName(): String? = reqParams.startLocation?.name

    override fun getDestinationLocationName(): String? = reqParams.targetLocation?.name
}
