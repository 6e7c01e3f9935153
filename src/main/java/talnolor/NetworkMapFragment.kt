package talnolor

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.work.WorkManager
import de.talnolor.android.R
import de.talnolor.maps.NetworkMapWorker
import de.talnolor.utils.ErrorMessageFormatter
import de.talnolor.utils.ViewUtils
import de.talnolor.utils.toRequestError
import kotlinx.coroutines.launch

/**
 * The network maps of one entry (NetworkMaps, Construction, TariffMaps): the plans of the network
 * map server whose group starts with the entry's prefix. A tap on a plan downloads it through
 * NetworkMapWorker (see NetworkMapDownloadListener); a downloaded plan, or one without a download,
 * opens its page.
 */
class NetworkMapFragment : BaseScreenFragment() {

    private var errorView: TextView? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        title = context.getString(R.string.haf_nav_title_network_map)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.haf_screen_network_maps, container, false)
        val groupPrefix = arguments?.getString("EXTRA_GROUP_PREFIX")
        val showGroups = arguments?.getBoolean("EXTRA_SHOW_GROUPKEY") == true
        val adapter = NetworkListAdapter(requireContext(), groupPrefix, false)
        adapter.actionListener = PlanOpener()
        errorView = view.findViewById(R.id.text_network_error)
        view.findViewById<RecyclerView>(R.id.list_network_maps).apply {
            layoutManager = LinearLayoutManager(context)
            this.adapter = adapter
        }

        viewLifecycleOwner.lifecycleScope.launch {
            NetworkMapDataProvider.getNetworkMapConfig(requireContext())
                .onSuccess { showPlans(adapter, it, groupPrefix, showGroups) }
                .onFailure { showError(it.toRequestError()) }
        }
        // A failed download is reported by the worker, not by its work state.
        viewLifecycleOwner.lifecycleScope.launch {
            NetworkMapWorker.errorFlow.collect { showError(it) }
        }
        // The rows show the progress of running downloads; a finished one changes the plan's state.
        val progress = MediatorLiveData<Map<String, Int>>()
        progress.addSource(WorkManager.getInstance(requireContext()).getWorkInfosByTagLiveData("de.talnolor.work.NETWORKMAP_DOWNLOAD"),
            NetworkMapProgressMapper(progress)::invoke)
        progress.observe(viewLifecycleOwner) {
            adapter.downloadProgressById = it.toMutableMap()
            adapter.items.forEach { item -> (item as? NetworkMapPlan)?.reset() }
            adapter.notifyDataSetChanged()
        }
        return view
    }

    /** Plans of the groups that start with the prefix (all without one), in the order of the groups; each group under its header where the entry shows groups. */
    private fun showPlans(adapter: NetworkListAdapter, config: NetworkMapDataProvider.NetworkMapConfig, prefix: String?, showGroups: Boolean) {
        val plans = config.plans.filter { prefix == null || it.group.startsWith(prefix) }
        val groupNames = (config.groups.keys + plans.map { it.group }).distinct()
        for (name in groupNames) {
            val inGroup = plans.filter { it.group == name }
            if (inGroup.isEmpty()) continue
            if (showGroups) {
                adapter.groupPositions.add(adapter.items.size)
                adapter.items.add(config.groups[name] ?: MapGroup(name, null))
            }
            adapter.items.addAll(inGroup)
        }
        adapter.notifyDataSetChanged()
    }

    private fun showError(error: RequestError?) {
        val view = errorView ?: return
        ViewUtils.setText(view, ErrorMessageFormatter.formatErrorForOutput(view.context, error))
        ViewUtils.setVisible(view, error != null)
    }

    /** Opens the plan's own page (its "uri"). */
    private inner class PlanOpener : NetworkListAdapter.NetworkActionListener {
        override fun onNetworkAction(item: NetworkMapPlan?) {
            val url = item?.uri?.takeIf { it.isNotEmpty() } ?: return
            val screen = WebViewScreen().apply {
                arguments = Bundle().apply { putString("de.talnolor.framework.WebViewScreen.URL", url) }
            }
            (activity as? NavigationHost)?.viewNavigation?.show(screen, 7)
        }
    }
}
