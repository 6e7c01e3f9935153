package talnolor

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import de.talnolor.android.R

/**
 * What happened, as a child reports it: a button for each report of haf_emergency_reports; a tap
 * hands the button to [m_listener] (through DispatchingClickListener) and closes the dialog.
 */
class ReportDialog : DialogFragment() {

    /** Takes the tapped report. */
    fun interface Listener {
        fun handleClick(view: View)
    }

    lateinit var m_listener: Listener
        private set

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The overview that opened the dialog takes the report, and the dialog closes.
        val overview = requireParentFragment() as Listener
        m_listener = Listener { view ->
            overview.handleClick(view)
            dismiss()
        }
        val buttons = LinearLayout(requireContext()).apply { orientation = LinearLayout.VERTICAL }
        resources.getStringArray(R.array.haf_emergency_reports).forEach { report ->
            buttons.addView(Button(requireContext()).apply {
                text = report
                setOnClickListener(DispatchingClickListener(1, this@ReportDialog))
            })
        }
        return AlertDialog.Builder(requireContext()).setTitle(R.string.haf_emergency_report).setView(buttons).create()
    }
}
