/*
 * Supplies, on each call, the int that getInt reads from the owner's context under
 * next_alarm_manager_id.
 */
package talnolor

import java.util.concurrent.Callable

class AlarmManagerIdProvider(
    private val owner: AlarmManagerOwner
) : Callable<Int> {
    override fun call(): Int {
        return getInt(owner.context, "next_alarm_manager_id")
    }

}
