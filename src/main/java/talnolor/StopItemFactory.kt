package talnolor

import android.content.Context
import de.talnolor.data.RealtimeInfo
import de.talnolor.utils.StyledLineResourceProvider

/** The rows of a plain stop list: the line runs in above each stop but the first and out below each but the last. */
object StopItemFactory {
    @JvmStatic
    fun create(context: Context, stop: RealtimeInfo, lineProvider: StyledLineResourceProvider, isFirst: Boolean, isLast: Boolean): StopLineBinding =
        StopLineBinding(context, stop, lineProvider, !isFirst, !isLast, !isFirst && !isLast, true, null, null, null, null)
}
