/*
 * Mutable history entry for a Connection that also carries the request, its timestamp, a role
 * bitmask and an expired flag. The flag is computed once at construction from the departure date
 * and the origin's departure time. After that it changes only through setExpired. All setters
 * return this for chaining.
 */
package de.talnolor.data.history

import de.talnolor.data.Connection
import talnolor.ConnectionRequest
import talnolor.TalnolorDateTime
import talnolor.ConnectionTimeUtils
import java.util.concurrent.TimeUnit

class MutableConnectionHistoryItem(key: String, data: Connection) : MutableHistoryItem<Connection>(key, data), ConnectionHistoryItem {
    private var request: ConnectionRequest? = null
    private var requestTimestamp: TalnolorDateTime? = null
    private var roles = 0
    private var isExpired: Boolean

    override fun getRequest() = request
    override fun getRequestTimestamp() = requestTimestamp
    override fun getRoles() = roles
    override fun isExpired() = isExpired

    /**
     * True only if every requested bit is set; e.g. roles 0b101 gives true for 0b100 and false for
     * 0b110, and an argument of 0 is always true.
     */
    override fun hasRoles(roles: Int): Boolean = (this.roles and roles) == roles

    init {
        // TalnolorDateTime(0) is treated as the current time here.
        val now = TalnolorDateTime(0)
        val connection = data
        val departure = ConnectionTimeUtils.getDepartureTime(connection.origin, false)
        val connectionStart = connection.departureDate.withHhmm(departure)
        // The item is expired when the difference to the connection start exceeds 120 minutes, the
        // same two hours that getExpireTimeMillis adds.
        isExpired = now.differenceInMinutes(connectionStart).toInt() > 120
    }

    fun addRoles(roles: Int): MutableConnectionHistoryItem {
        this.roles = this.roles or roles
        return this
    }

    fun removeRoles(roles: Int): MutableConnectionHistoryItem {
        // Clears only the given bits; e.g. 0b101 with 0b001 removed leaves 0b100.
        this.roles = this.roles and roles.inv()
        return this
    }

    fun getExpireTimeMillis(): Long {
        val connection = data
        val departure = ConnectionTimeUtils.getDepartureTime(connection.origin, false)
        val connectionStart = connection.departureDate.withHhmm(departure)
        return connectionStart.toEpochMillis() + TimeUnit.HOURS.toMillis(2)
    }

    fun setExpired(expired: Boolean): MutableConnectionHistoryItem {
        isExpired = expired
        return this
    }

    fun setRequest(request: ConnectionRequest?): MutableConnectionHistoryItem {
        this.request = request
        return this
    }

    fun setRequestTimestamp(requestTimestamp: TalnolorDateTime?): MutableConnectionHistoryItem {
        this.requestTimestamp = requestTimestamp
        return this
    }

    companion object
}
