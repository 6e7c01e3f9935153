package talnolor

import android.content.Context
import de.talnolor.data.RealtimeInfo
import de.talnolor.ui.view.CustomListView
import de.talnolor.ui.view.perl.Perl
import de.talnolor.utils.StringUtils
import de.talnolor.utils.StyledLineResourceProvider

/**
 * What a stop row shows: the stop's name, its time and platform (the departure's where the line
 * runs on below it, else the arrival's), its messages and infos, beside the line of
 * [lineProvider]. [enabled] is false for a cancelled part, whose stop is struck through.
 */
class StopLineBinding(
    val context: Context,
    val stop: RealtimeInfo,
    val lineProvider: StyledLineResourceProvider,
    val lineIn: Boolean,
    val lineOut: Boolean,
    val passThrough: Boolean,
    val enabled: Boolean,
    val messageAdapter: PagingLoader?,
    val messageClickListener: CustomListView.OnItemClickListener?,
    val infoAdapter: PagingLoader?,
    var perl: Perl?,
) {
    /** The connection's first or last stop, shown in bold. */
    var isTerminal = false

    val name: String get() = stop.location.name

    /** The stop's time, real time where known. */
    val timeText: String
        get() {
            val departs = lineOut && stop.departureTime >= 0
            val time = if (departs) stop.departureRealTime.takeIf { it >= 0 } ?: stop.departureTime else stop.arrivalRealTime.takeIf { it >= 0 } ?: stop.arrivalTime
            return if (time < 0) "" else StringUtils.getStopTime(context, time, true)
        }

    val platformText: String
        get() = StringUtils.formatPlatform(context, if (lineOut) stop.departurePlatform else stop.arrivalPlatform, de.talnolor.common.R.string.haf_descr_platform)

    /** Takes the perl that marks this stop passed. */
    fun update(perl: Perl) {
        this.perl = perl
    }
}
