/*
 * Builds the history flyout's view on each call: a vertical layout with the hint text above a list
 * that uses the flyout's adapter. Both views are stored on the flyout, and updateHint runs only
 * once both are set.
 */
package talnolor

import android.content.Context
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/** The content of the map's history flyout: its list, with the hint above it while it is empty. */
class ConnectionHistoryFlyoutFactory(private val context: Context, private val flyout: HistoryFlyout) : () -> View {
    override fun invoke(): View = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        flyout.hintView = TextView(context).apply { setText(flyout.connectionHistory.hintResId) }
        addView(flyout.hintView, MATCH_PARENT, WRAP_CONTENT)
        flyout.recyclerView = RecyclerView(context).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = flyout.adapter
        }
        // Wrap content lets the list take only the height its rows need, below the hint.
        addView(flyout.recyclerView, MATCH_PARENT, WRAP_CONTENT)
        flyout.updateHint()
    }
}
