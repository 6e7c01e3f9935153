/*
 * A push subscription for one Connection and the ConnectionRequest that produced it. Its equality
 * and hash are based on the connection, the request and the optional barrier-free context string.
 * Weekday, timetable and location queries read through to the connection's operation days and
 * endpoints, and start date and barrier-free settings go through the request.
 */
package de.talnolor.data

import talnolor.TalnolorDateTime
import talnolor.ConnectionPushAboDetails
import talnolor.ConnectionRequest
import talnolor.DetailsCapable
import talnolor.PushAbo

data class ConnectionPushAbo @JvmOverloads constructor(var connection: Connection,
                        private var reqParams: ConnectionRequest,
                        private val baimCtxRecon: String? = null,
) : PushAbo(), ConnectionPushAboDetails, WeekdayCountSource, DetailsCapable {

    /**
     * The checksums are captured once at construction and do not follow later reassignments of
     * connection.
     */
    var checksum: String? = connection.checksum
    var checksumAnyDay: String? = connection.checksumAnyDay
    var isNavigationAbo = false
    /**
     * The id begins as an empty string and is only replaced when something assigns it.
     */
    override var id: String

    init {
        id = ""
    }

    override fun hashCode(): Int {
        var result = 0
        result = 31 * result + connection.hashCode()
        // The request is hashed through its serialize2(0) string, not through its own hashCode.
        result = 31 * result + reqParams.serialize2(0).hashCode()
        result = 31 * result + (baimCtxRecon?.hashCode() ?: 0)
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ConnectionPushAbo) return false
        if (connection != other.connection) return false
        if (reqParams != other.reqParams) return false
        if (baimCtxRecon != other.baimCtxRecon) return false
        return true
    }

    override fun createCopy(): PushAbo {
        // The copy gets a new ConnectionRequest built from reqParams, while the connection object
        // itself is shared. It then carries over the navigation flag and the base PushAbo fields.
        val result = ConnectionPushAbo(connection, ConnectionRequest(reqParams), baimCtxRecon)
        result.isNavigationAbo = isNavigationAbo
        copyBaseFields(result)
        return result
    }

    override fun getReqParams(): ConnectionRequest = reqParams

    override fun getBaimCtxRecon(): String? = baimCtxRecon

    override fun getAboStartDate(): TalnolorDateTime? = reqParams.date

    override fun setBaimEnabled(baim: Boolean) {
        // Stores the barrier-free choice as the request option "baim", set to
        // "completeBarrierfree" or "notBarrierfree".
        reqParams.setOption("baim", if (baim) "completeBarrierfree" else "notBarrierfree", true)
    }

    /**
     * This and the three getters below return null when the connection has no operation days.
     */
    override fun getSelectableWeekdaysBitfield(): String? = connection.operationDays?.weekdaysBitfield

    override fun getTimetableBegin(): TalnolorDateTime? = connection.operationDays?.timetableBegin

    override fun getTimetableEnd(): TalnolorDateTime? = connection.operationDays?.timetableEnd

    override fun getOperationDaysText(): String? = connection.operationDays?.daysText

    override fun getStartLocationName(): String = connection.origin.location.name

    override fun getDestinationLocationName(): String = connection.destination.location.name

    /**
     * Explicitly picks the WeekdayCountSource implementation of getCountAtWeekdays.
     */
    override fun getCountAtWeekdays(): IntArray = super<WeekdayCountSource>.getCountAtWeekdays()
}
