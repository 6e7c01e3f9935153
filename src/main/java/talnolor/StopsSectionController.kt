package talnolor

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import de.talnolor.android.R
import de.talnolor.app.MainConfig
import de.talnolor.data.ConSection
import de.talnolor.data.Connection
import de.talnolor.ui.view.ExpandView
import de.talnolor.ui.view.ProductLineView
import de.talnolor.ui.view.StopLineView
import de.talnolor.utils.PerlUpdater
import de.talnolor.utils.StyledLineResourceProvider

/**
 * A section of the details bound into an [ExpandView]: its line's row ([commandView]) and the stops
 * that it passes below it, their perls released with [owner] (a cancelled section's, which the details show open).
 */
class StopsSectionController(
    context: Context,
    connection: Connection,
    index: Int,
    perlUpdater: PerlUpdater,
    stateListener: ProductLineView.PartialSearchListener,
    owner: LifecycleOwner
) : ExpandView.Controller {
    val commandView = sectionRow(context, connection, index, stateListener)
    override val titleView: View get() = commandView
    override val contentView: View = passedStopRows(context, connection.getSection(index), index, perlUpdater, owner)
}

/** The row of [connection]'s section [index]: its line, direction and messages. */
internal fun sectionRow(context: Context, connection: Connection, index: Int, stateListener: ProductLineView.PartialSearchListener) =
    ProductLineView(context, null).apply {
        setShowBottomDivider(true)
        setSection(connection.getSection(index), connection)
        setExpanded(false)
        setPartialSearchListener(stateListener)
    }

/** The stops that [section] passes (as many as the details list, [TimeUtils.stopCount]), their perls marked passed by [perlUpdater]. */
internal fun passedStopRows(context: Context, section: ConSection, index: Int, perlUpdater: PerlUpdater, owner: LifecycleOwner): View {
    val rows = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
    val stops = section.stops
    val shown = TimeUtils.stopCount(stops, MainConfig.instance.maxStops())
    stops.stops.take(shown).drop(1).dropLast(1).forEachIndexed { i, stop ->
        val row = LayoutInflater.from(context).inflate(R.layout.haf_view_details_stop, rows, false) as StopLineView
        val perl = StopPerls.StopPerl(stops, stop, PerlStyleProvider(context))
        row.setStop(StopLineBinding(context, stop, StyledLineResourceProvider.forDetails(context, section), true, true, true, !section.isCancelled, null, null, null, perl))
        perl.bind(row.perlView)
        owner.lifecycle.addObserver(LifecycleEventObserver { _, event -> if (event == Lifecycle.Event.ON_DESTROY) perl.release() })
        perlUpdater.addPerl(perl, index, i + 1)
        rows.addView(row)
    }
    return rows
}
