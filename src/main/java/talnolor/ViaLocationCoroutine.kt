package talnolor

import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import de.talnolor.android.R
import de.talnolor.data.Location
import de.talnolor.utils.UiUtils

/** Where the planner's current request comes from (e.g. its request form). */
fun interface ClientKey<T> {
    fun get(): T
}

/**
 * Puts [location] into the via slot [index] of the planner's request where it may go ([shouldPass]);
 * else tells why not: every slot is taken ([index] null) or a via has to be a station.
 */
suspend fun viaLocationCoroutine(context: FragmentActivity, shouldPass: Boolean, actions: ConnectionRequestActions, location: Location, index: Int?) {
    if (shouldPass && index != null) {
        actions.requestParams.get()?.viaLocations?.set(index, location)
    } else {
        UiUtils.showToast(context, if (index == null) R.string.haf_via_count_exceeded_descr else R.string.haf_via_address_info, Toast.LENGTH_LONG)
    }
}
