/*
 * Runs one of two actions on the stored target when executed, choosing the action by the integer
 * type code.
 */
package talnolor

import androidx.work.impl.background.systemalarm.c

class ActionRunnable(private val type: Int, private val target: Any) : Runnable {

    override fun run() {

        when(type) {

            0 -> c.b(target as c)

            else -> (target as StationTableResultScreen).triggerRefresh()
        }
    }

}
