package de.talnolor.location.stationtable.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import de.talnolor.ui.view.ProductSignetView
import de.talnolor.ui.view.StopTimeView
import talnolor.StationBoardEntry

/** One direction of a line on a grouped board: line, direction and the next times. */
class StationTableEntryGroupedView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    /** The first entry of the group stands for it; [times] are the times of all its entries. */
    data class ViewModel(val departure: StationBoardEntry, val times: List<StopTimeView.Config>)

    private val lineName = ProductSignetView(context)
    private val direction = TextView(context)
    private val times = LinearLayout(context)

    init {
        orientation = VERTICAL
        addView(LinearLayout(context).apply {
            addView(lineName)
            addView(direction)
        })
        addView(times)
    }

    fun setViewModel(viewModel: ViewModel?) {
        lineName.setProductAndVisibility(viewModel?.departure?.destination?.product)
        direction.text = viewModel?.departure?.destination?.destination
        times.removeAllViews()
        viewModel?.times?.forEach { config -> times.addView(StopTimeView(context).apply { setUpdate(config) }) }
    }
}
