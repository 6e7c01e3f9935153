/*
 * A Runnable chosen by type: for 0 it casts owner and payload and then throws, and for any other
 * value it stores the HistoryItem payload in the SmartLocationHistoryStore owner.
 */
package talnolor

import de.talnolor.data.history.HistoryItem
import de.talnolor.data.history.SmartLocationHistoryStore

class TaskRunnable2(private val type: Int, private val owner: Any?, private val payload: Any?) : Runnable {
    override fun run() {
        when (type) {
            0 -> {
                val qc = owner as QueryCanceller
                val query = payload as String
                // This branch always fails
                throw NullPointerException()
            }
            else -> {
                val store = owner as SmartLocationHistoryStore
                val item = payload as HistoryItem
                store.storeItem(item)
            }
        }
    }
}
