package talnolor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import de.talnolor.android.R
import de.talnolor.data.Location
import de.talnolor.utils.ViewUtils
import haf.LocationDetailsCoroutine
import kotlinx.coroutines.launch

/**
 * The info tab of the location details screen; it gets the screen's own arguments, so it shares the
 * screen's view model. It loads the location's details and shows its content template and its data
 * grids (e.g. the lines that stop there).
 */
class StationInfoFragment : BaseScreenFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.haf_screen_station_info, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val location = LocationDetailsViewModel.ViewModelProvider.get(requireActivity(), this).startLocation
        val context = requireContext()
        viewLifecycleOwner.lifecycleScope.launch {
            val details = LocationDetailsCoroutine(location, context).load()
            showDetails(view, details.getOrNull(), details.isSuccess)
        }
    }

    private fun showDetails(view: View, location: Location?, loaded: Boolean) {
        val content = view.findViewById<LinearLayout>(R.id.station_info_content)
        ViewUtils.setVisible(view.findViewById(R.id.progress_station_info), false)
        if (location != null) {
            ContentViewFactory(requireActivity(), getNavController()).createContentView(location)?.let { content.addView(it.view) }
            DataGridViewFactory(requireContext()).createDataGridView(location)?.let { content.addView(it.view) }
        }
        val message = view.findViewById<TextView>(R.id.text_station_info_empty)
        message.setText(if (loaded) R.string.haf_station_info_empty else R.string.haf_station_info_error)
        ViewUtils.setVisible(message, content.childCount == 0)
    }
}
