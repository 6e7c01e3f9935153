package talnolor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView
import de.talnolor.android.R
import de.talnolor.utils.AppInfoFormatter

class AppInfoFragment : BaseScreenFragment() {
    companion object {
        private const val initialValue = 0
    }

    init {
        // Set during construction, before any view is created.
        isSubscreen = true
    }

    /**
     * Show a fragment with app information.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val context = requireContext()
        title = context.resources.getString(R.string.haf_settings_about)

        // attachToRoot is false so the container attaches the view itself; the cast requires the
        // layout root to be a ViewGroup.
        val view = inflater.inflate(R.layout.haf_screen_app_info, container, false) as ViewGroup

        val activity = getActivity()
        val model = AppInfoModel(activity)

        view.findViewById<TextView>(R.id.text_title)?.apply {
            text = activity!!.getString(R.string.haf_app_name)
        }

        view.findViewById<TextView>(R.id.text_app_info_copyright)?.apply {
            text = AppInfoFormatter.getCopyrightString(activity)
        }

        view.findViewById<View>(R.id.text_app_info_legal)?.setOnClickListener {
            model.showLegalInfo()
        }

        // Each entry gets a freshly inflated row; with no entries the table stays empty.
        view.findViewById<TableLayout>(R.id.table_app_info)?.let { layout ->
            model.entries.forEach { data ->
                (inflater.inflate(R.layout.haf_row_app_info, layout, false) as TableRow).apply {
                    findViewById<TextView>(R.id.text_app_info_label)?.text = data.label
                    val valueView = findViewById<TextView>(R.id.text_app_info_value)
                    valueView?.text = data.value
                    // Only entries that carry an action make their value text clickable.
                    data.action?.let { action ->
                        valueView.setOnClickListener { action.run() }
                    }
                    // The row is added after its texts and listener are set.
                    layout.addView(this)
                }
            }
        }

        return view
    }
}
