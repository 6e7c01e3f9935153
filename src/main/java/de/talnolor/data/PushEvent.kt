package de.talnolor.data

import talnolor.TalnolorDateTime

/**
 * One message received for a push subscription, a row of the push database's push_event table.
 * isNew is not stored: the repository marks the subscription's newest messages that are still
 * unread.
 */
class PushEvent(
    val aboId: String,
    val received: TalnolorDateTime,
    val message: String,
    val id: Int = 0,
    val timestamp: TalnolorDateTime? = null,
) {
    var isNew = false
}
