/*
 * Shows the details of one connection picked by an index from the fragment arguments. The start
 * and target names come from one view model flow. The connection state comes from another flow,
 * collected while the view is at least STARTED. Each emitted state rebinds the pull-to-refresh
 * handler, the navigation button, the list adapter, the error toast and, when a config flag allows
 * it, a map menu action. The view model comes from a store scoped to the activity under the key
 * "kids", not from the fragment's own store.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package talnolor

import de.talnolor.app.MainConfig
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import de.talnolor.android.R
import de.talnolor.app.dataflow.scopeStoreFor
import de.talnolor.data.TalnolorDataTypes
import de.talnolor.utils.TalnolorTextUtils
import de.talnolor.utils.UiUtils
import de.talnolor.utils.ViewUtils
import de.talnolor.utils.material.SwipeRefreshLayoutUtils
import de.talnolor.utils.viewmodel.BundledAndroidViewModelFactory
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/**
 * The screen for connection details for a connection.
 * The index of the connection is read from the argument "ARG_CONNECTION_INDEX".
 */
class KidsAppDetailsFragment : BaseScreenFragment() {

    /**
     * Created lazily on first access from the store that scopeStoreFor returns for this fragment
     * and "kids". The factory gets an empty Bundle.
     */
    val viewModel: ConnectionViewModel by createViewModelLazy(
        ConnectionViewModel::class,
        storeProducer = { requireActivity().scopeStoreFor(this, "kids") },
        factoryProducer = { BundledAndroidViewModelFactory(requireActivity().application, Bundle()) }
    )

    companion object {
        const val DEFAULT_INDEX = 0
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Set in onAttach, so the title is configured before any view exists.
        hasTitle = true
        setTitle(R.string.haf_title_conn_details)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.haf_screen_kids_app_details, container, false)

        // This screen hides the date-time button that the layout provides.
        val datetimeView = view.findViewById<View>(R.id.button_datetime)
        datetimeView.visibility = View.GONE

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // If the argument is absent, getInt yields 0, which is the same value as DEFAULT_INDEX.
        val index = requireArguments().getInt("ARG_CONNECTION_INDEX")

        val refreshLayout = view.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh)!!
        SwipeRefreshLayoutUtils.setSwipeRefreshColors(refreshLayout)

        // The navigation listener gets the same index used for the connection lookup below.
        view.findViewById<View>(R.id.fab_start_navigation).setOnClickListener(StartNavigationClickListener(index, this))

        // Start and target names pass through nullToEmpty, so a missing location or name is not
        // passed on as null.
        setLocationText(
            view.findViewById<TextView>(R.id.text_start),
            viewModel.emptyStateText.map { info -> TalnolorTextUtils.nullToEmpty(info.start?.name) }
        )

        setLocationText(
            view.findViewById<TextView>(R.id.text_target),
            viewModel.emptyStateText.map { info -> TalnolorTextUtils.nullToEmpty(info.target?.name) }
        )

        val connectionFlow = viewModel.getConnection(index)

        viewLifecycleOwner.lifecycleScope.launch {
            // repeatOnLifecycle stops collecting when the view drops below STARTED and restarts it
            // on return. collectLatest cancels an unfinished block when a newer state arrives.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                connectionFlow.collectLatest { state ->
                    refreshLayout.setOnRefreshListener {
                        viewLifecycleOwner.lifecycleScope.launch {
                            refreshLayout.isRefreshing = true
                            state.refresh(state)
                            refreshLayout.isRefreshing = false
                        }
                    }

                    // The button is hidden only when the connection's problem state is CANCEL.
                    ViewUtils.setVisible(
                        view.findViewById(R.id.fab_start_navigation),
                        state.connection.problemState != TalnolorDataTypes.ProblemState.CANCEL
                    )

                    val recyclerView = view.findViewById<RecyclerView>(R.id.list_connection)
                    // A new adapter is built for each emitted state.
                    recyclerView.adapter = ConnectionAdapter(state.connection, requireContext(), viewLifecycleOwner)

                    val errorMsg = state.errorMessage
                    if (errorMsg != null) {
                        // Any state carrying a non-null errorMessage shows a toast, so every such
                        // emission shows it again.
                        UiUtils.showToast(context, errorMsg)
                    }

                    // The flag defaults to false, so the map action appears only when the config
                    // sets it true.
                    if (MainConfig.instance.getBoolean("KIDSAPP_MAP_ENABLED", false)) {
                        addSimpleMenuAction(R.string.haf_action_kids_mobility_map, R.drawable.haf_action_mobility_map, 0) {
                            val navController = provideTalnolorViewNavigation()
                            // The action shows the connection captured from the state that added
                            // it.
                            showConnectionOnMap(navController, this@KidsAppDetailsFragment, state.connection)
                        }
                    }
                }
            }
        }
    }
}
