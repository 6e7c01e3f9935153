/*
 * Fills a spinner among its own children with one label per sort mode. A selection is mapped back
 * to its mode by position. The companion's label lookup is shared with the button row.
 */
package de.talnolor.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.Spinner
import androidx.lifecycle.LifecycleOwner
import de.talnolor.android.R
import de.talnolor.data.TalnolorDataTypes.ConnectionSortType
import talnolor.ConnectionOverviewViewModel

/** The orders the overview can list its connections in, as a drop-down. */
class ConnectionSortDropdownLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    fun setViewModel(viewModel: ConnectionOverviewViewModel, owner: LifecycleOwner) {
        val modes = viewModel.sortConfig.sortModes
        // Precondition: a Spinner with this id must already be inside this layout, since nothing
        // here inflates one.
        val spinner = findViewById<Spinner>(R.id.spinner_connection_sort)
        // The labels are built in the same order as the modes, so a spinner position indexes
        // straight back into modes.
        spinner.adapter = ArrayAdapter(context, android.R.layout.simple_spinner_dropdown_item, modes.map { labelOf(context, it) })
        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // A Spinner can report its initial selection after the adapter is set, so
                // sortConnections may run without a user tap.
                viewModel.sortConnections(modes[position])
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
    }

    companion object {
        /**
         * The when is an expression over the enum, so it must cover every constant; a new sort
         * type needs a label here before this compiles.
         */
        fun labelOf(context: Context, mode: ConnectionSortType): String = context.getString(
            when (mode) {
                ConnectionSortType.TIME_AUTO -> R.string.haf_sort_time_auto
            }
        )
    }
}
