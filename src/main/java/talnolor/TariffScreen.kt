/*
 * Builds the tariff screen from a layout: it finds the connection view, sets up the tariff list
 * with its adapter, then observes the view model's pair while the view lives. Set the view model
 * before the view is created; without it nothing is observed.
 */
package talnolor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import de.talnolor.android.R
import de.talnolor.ui.view.ConnectionView

/**
 * Shows the connection held by [viewModel] and its tariffs in groups; both follow the view model
 * (ObserverDispatcher), so a reload of the tariffs shows up here.
 */
class TariffScreen : BaseScreenFragment() {

    var viewModel: JourneyViewModel? = null
    @JvmField var tariffList: RecyclerView? = null
    @JvmField var tariffAdapter: TariffOverviewAdapter? = null
    @JvmField var connectionView: ConnectionView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.haf_screen_tariff, container, false)
        connectionView = view.findViewById(R.id.view_tariff_connection)
        // The handler is given the connection and request held at this moment; both are null when
        // no view model or no pair is set yet.
        val pair = viewModel?.pairLiveData?.value
        tariffAdapter = TariffOverviewAdapter(requireContext(), ActivityLocationHandler(requireActivity(), getNavController(), pair?.first, pair?.second))
        tariffList = view.findViewById<RecyclerView>(R.id.list_tariff).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = tariffAdapter
        }
        viewModel?.pairLiveData?.observe(viewLifecycleOwner, ObserverDispatcher(this, 0))
        return view
    }
}
