package talnolor

import android.content.Context
import android.view.View
import android.widget.Button
import de.talnolor.android.R

/** The footer of the map's history flyout: its button to pick a destination. */
class FooterViewFactory(private val context: Context, private val flyout: HistoryFlyout) : () -> View {
    override fun invoke(): View = Button(context).apply {
        setText(R.string.haf_map_planner_pick_destination)
        setOnClickListener(ClickDispatcher4(0, flyout))
    }
}
