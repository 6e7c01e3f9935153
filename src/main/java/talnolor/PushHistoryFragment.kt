/*
 * Screen listing push-message history. A RecyclerView shows historyViewModel items, while the
 * empty text and the list take their visibility from the view model's empty flag. Swipe-to-refresh
 * is enabled only when MainConfig allows it. Tapping an entry opens a subscription dialog for
 * subscriptions and event groups, or a news feed screen for RSS channels. A resume and pause pair
 * reports the history as closed once per visible session.
 */
package talnolor

import de.talnolor.app.MainConfig
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import de.talnolor.android.R
import de.talnolor.data.rss.RssChannel
import de.talnolor.tracking.Webbug
import de.talnolor.utils.material.SwipeRefreshLayoutUtils
import androidx.lifecycle.ViewModelProvider

open class PushHistoryFragment : BaseScreenFragment() {

    lateinit var recyclerView: RecyclerView
    lateinit var swipeRefreshLayout: SwipeRefreshLayout
    lateinit var emptyTextView: TextView
    private lateinit var viewModel: SubscriptionsViewModel
    lateinit var historyViewModel: PushHistoryViewModel
    /**
     * Set in onResume and cleared in onPause, so onHistoryClosed fires only after a resume.
     */
    private var resumed = false


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Scoped to the activity, so fragments in the same activity share this instance.
        viewModel =
            ViewModelProvider(requireActivity()).get(SubscriptionsViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        title = requireContext().getString(R.string.haf_text_push_messages)
        val view = inflater.inflate(R.layout.haf_screen_push_history, container, false)
        emptyTextView = view.findViewById(R.id.text_push_history_empty)
        recyclerView = view.findViewById(R.id.list_push_history)
        swipeRefreshLayout = view.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh)
            .apply { isEnabled = MainConfig.instance.isSwipeRefreshEnabled() }
        SwipeRefreshLayoutUtils.setSwipeRefreshColors(swipeRefreshLayout)

        val factory = ViewModelProvider.AndroidViewModelFactory.getInstance(requireActivity().application)
        // Built directly by the factory instead of through ViewModelProvider, so each onCreateView
        // gets a new instance that is not retained.
        historyViewModel = factory.create(PushHistoryViewModel::class.java)
        // Observing with viewLifecycleOwner stops updates once the view is destroyed.
        viewModel.subscriptionState.observe(viewLifecycleOwner, PushHistoryObserver(this, 1))
        bindVisibility(
            emptyTextView,
            historyViewModel.empty
        )
        // The list uses the empty flag passed through ListVisibilityMapping rather than the raw
        // flag used for the empty text.
        bindVisibility(
            recyclerView,
            LiveDataTransforms.map(historyViewModel.empty, ListVisibilityMapping())
        )
        val pushHistoryAdapter = PushHistoryAdapter(ItemClickHandler())
        // New item lists are pushed into the adapter while the view is alive.
        historyViewModel.items.observe(viewLifecycleOwner, AdapterItemsObserver(0, pushHistoryAdapter))

        recyclerView.adapter = pushHistoryAdapter

        swipeRefreshLayout.setOnRefreshListener(PushHistoryRefreshListener(this))

        return view
    }

    override fun onPause() {
        super.onPause()
        // The guard keeps a pause without a preceding resume from reporting a close.
        if (resumed) {
            resumed = false
            historyViewModel.onHistoryClosed()
        }
    }

    override fun onResume() {
        super.onResume()
        Webbug.trackScreen(requireActivity(), "pushcenter-history")
        resumed = true
    }

    private inner class ItemClickHandler : PushHistoryAdapter.ItemClickListener {
        override fun onItemClick(item: Any) {
            // Any other item type is ignored, because the when has no else branch.
            when (item) {
                is PushAbo -> {
                    SubscriptionDialog(item, null).open(
                        requireActivity(),
                        this@PushHistoryFragment.getNavController()
                    )
                }

                is PushEventGroup -> {
                    // An event group opens the dialog for the subscription it belongs to.
                    SubscriptionDialog(item.abo, null).open(
                        requireActivity(),
                        this@PushHistoryFragment.getNavController()
                    )
                }

                is RssChannel -> {
                    val navController =
                        this@PushHistoryFragment.getNavController()
                    navController.show(NewsFeedScreen.newInstance(item.id), 7)
                }
            }
        }
    }

    companion object {

        /**
         * A getter that always returns 0.
         */
        val REQUEST_CODE: Int
            get() = 0
    }
}
