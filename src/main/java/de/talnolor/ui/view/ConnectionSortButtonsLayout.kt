/*
 * Builds a row of equally wide buttons, one per sort mode in the view model's config; each sorts
 * the connections by its mode when clicked. Labels come from ConnectionSortDropdownLayout.labelOf.
 */
package de.talnolor.ui.view

import android.content.Context
import android.util.AttributeSet
import android.widget.Button
import android.widget.LinearLayout
import androidx.lifecycle.LifecycleOwner
import talnolor.ConnectionOverviewViewModel

/** The orders the overview can list its connections in, as a row of buttons. */
class ConnectionSortButtonsLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    fun setViewModel(viewModel: ConnectionOverviewViewModel, owner: LifecycleOwner) {
        // Clearing first means repeated calls replace the buttons instead of adding more.
        removeAllViews()
        for (mode in viewModel.sortConfig.sortModes) {
            // A width of 0 with weight 1 splits the row evenly among the buttons.
            addView(Button(context).apply {
                text = ConnectionSortDropdownLayout.labelOf(context, mode)
                setOnClickListener { viewModel.sortConnections(mode) }
            }, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        }
    }
}
