/*
 * Lets the child pick a start and a target, then runs one connection search and opens the details
 * of the result. A single mutable request holds both locations. onCreate seeds its target from the
 * kids view model's home stop and registers one result listener for both location-search keys.
 * onCreateView wires the two inputs and the search button. search() hands a new ConnectionRequest
 * built from the request to the shared view model, then waits on its state flow for the finished
 * answer before navigating or showing an error.
 */
package talnolor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.lifecycleScope
import de.talnolor.android.R
import de.talnolor.app.dataflow.FragmentResultManager
import de.talnolor.app.dataflow.scopeStoreFor
import de.talnolor.utils.ErrorMessageFormatter
import de.talnolor.utils.UiUtils
import de.talnolor.utils.getLocation
import de.talnolor.utils.viewmodel.BundledAndroidViewModelFactory
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * The kids trip planner: start and target (the home stop from the onboarding until another is
 * picked), searched for now (the request has no date) by the kids' ConnectionViewModel; the first
 * connection found opens in the kids details (KidsAppDetailsFragment).
 */
class KidsConnectionFragment : BaseScreenFragment() {

    /**
     * Built with three nulls. The start stays null until the child picks one, and onCreate sets
     * the target from the home stop.
     */
    private val request = ConnectionRequest(null, null, null)

    // The kids search, shared with the details of its connections.
    private val viewModel: ConnectionViewModel by createViewModelLazy(
        ConnectionViewModel::class,
        storeProducer = { requireActivity().scopeStoreFor(this, "kids") },
        factoryProducer = { BundledAndroidViewModelFactory(requireActivity().application, Bundle()) }
    )
    /**
     * Its args lambda calls requireContext(), so it can only be evaluated while the fragment is
     * attached.
     */
    private val kids = LazyFragmentViewModel(this) { FragmentViewModel.Args(requireContext()) }
    /**
     * Null until onCreateView, so showLocations() does nothing for a result that arrives before
     * the view exists.
     */
    private var startInput: TextView? = null
    private var targetInput: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.haf_nav_title_planner)
        // Null when no home stop was set; search() then refuses to run until the child picks a
        // target.
        request.targetLocation = kids().home.value
        // One listener serves both keys: START_KEY fills the start, and any other key (here only
        // TARGET_KEY) fills the target. A cancelled search or a result without a location leaves
        // the request unchanged.
        val listener = FragmentResultListener { result, key ->
            val location = result.getLocation("LocationSearch.ResultLocation")
            if (!result.getBoolean("LocationSearch.Canceled") && location != null) {
                if (key == START_KEY) request.startLocation = location else request.targetLocation = location
                // The view may not be started when the result arrives, so the names are refreshed
                // only once the fragment is started.
                lifecycleScope.launchWhenStarted { showLocations() }
            }
        }
        FragmentResultManager.registerListener(START_KEY, this, listener)
        FragmentResultManager.registerListener(TARGET_KEY, this, listener)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.haf_screen_kids_connection, container, false)
        // Each input opens the location search under its own key, which is how the listener tells
        // start from target.
        startInput = view.findViewById<TextView>(R.id.input_start).apply { setOnClickListener { openLocationSearch(START_KEY) } }
        targetInput = view.findViewById<TextView>(R.id.input_target).apply { setOnClickListener { openLocationSearch(TARGET_KEY) } }
        view.findViewById<View>(R.id.button_search).setOnClickListener { search() }
        // Shows what the request already holds, such as the home stop as target, each time the
        // view is created.
        showLocations()
        return view
    }

    private fun showLocations() {
        startInput?.text = request.startLocation?.name
        targetInput?.text = request.targetLocation?.name
    }

    private fun search() {
        // Both ends are required; with either one missing, only a hint toast shows and no search
        // starts.
        if (request.startLocation == null || request.targetLocation == null) {
            UiUtils.showToast(context, getString(R.string.haf_kids_choose_start_target))
            return
        }
        // The kids app shows the first connection found at once, with its details.
        val before = viewModel.state.value
        // The state captured just above is the one from before this search. Without it, first()
        // could return an older state that had already finished loading.
        viewModel.search(ConnectionRequest(request))
        viewLifecycleOwner.lifecycleScope.launch {
            // Waits for a state object other than the pre-search one that is no longer loading.
            // The wait runs in the view's lifecycle scope, so it is cancelled if the view is
            // destroyed.
            val result = viewModel.state.first { it !== before && !it.isLoading }
            // A holder means the search found connections; the details screen gets only
            // DEFAULT_INDEX as its argument.
            if (result.holder != null) {
                getNavController().show(KidsAppDetailsFragment().apply {
                    arguments = bundleOf("ARG_CONNECTION_INDEX" to KidsAppDetailsFragment.DEFAULT_INDEX)
                }, 7)
            } else {
                // With neither a holder nor an error, nothing is shown.
                result.error?.peek()?.let { UiUtils.showToast(context, ErrorMessageFormatter.formatErrorForOutput(requireContext(), it)) }
            }
        }
    }

    /**
     * The two keys must differ, because the shared listener uses them to tell which end was
     * picked.
     */
    companion object {
        private const val START_KEY = "kidsConnectionStartSelection"
        private const val TARGET_KEY = "kidsConnectionTargetSelection"
    }
}
