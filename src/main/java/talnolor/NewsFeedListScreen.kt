/*
 * Shows the news feed list screen. On each view creation it initializes the view model, inflates
 * the layout, and wires pull-to-refresh and an optional refresh menu action to viewModel.refresh.
 * It then attaches the list adapter and binds the loading indicator and empty view to the view
 * model's LiveData. When a notification permission result arrives, it subscribes the current
 * channel in a background coroutine and toasts any returned message; without the permission it
 * shows a snackbar instead.
 */
package talnolor

import de.talnolor.app.MainConfig
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import de.talnolor.android.R
import de.talnolor.app.menu.actions.RefreshMenuAction
import de.talnolor.tracking.Webbug
import de.talnolor.utils.PermissionUtils
import de.talnolor.utils.UiUtils
import de.talnolor.utils.livedata.BindingUtils
import de.talnolor.utils.material.SwipeRefreshLayoutUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class NewsFeedListScreen : BaseScreenFragment() {
    private val viewModel by viewModels<NewsFeedViewModel>()
    private var rootView: View? = null
    private var swipeRefreshLayout: SwipeRefreshLayout? = null
    private var loadingIndicator: View? = null
    private var emptyView: View? = null
    private var newsListView: RecyclerView? = null

    override fun onPermissionsResult(result: Map<String, Boolean>) {
        if (PermissionUtils.hasNotificationPermission(result)) {
            // Nothing happens if the channel LiveData holds no value yet.
            viewModel.channelLiveData.value?.let { rssChannel ->
                lifecycleScope.launch {
                    // sendPush is true only when the channel's pushId is empty.
                    val sendPush = rssChannel.pushId.length == 0
                    // The context is taken here, on the main thread before the dispatcher switch,
                    // because requireContext throws once the fragment is detached.
                    val screenContext = requireContext()
                    // SubscribeBlock runs on Dispatchers.Default, off the main thread, and the
                    // coroutine resumes on lifecycleScope's dispatcher for the toast.
                    val message = withContext(Dispatchers.Default) {
                        SubscribeBlock(screenContext, rssChannel, null, sendPush).invoke()
                    }
                    // The fragment may have been detached while the block ran, so the nullable
                    // context is checked here instead of calling requireContext, which would
                    // throw.
                    if (null != message && null != context) {
                        UiUtils.showToast(context, message)
                    }
                }
            }
        } else {
            PushViewBinder.showNotificationPermissionSnackbar(getView())
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Title and tab-title flag are set on attach, before onCreateView runs.
        title = context.getString(R.string.haf_nav_title_news)
        hasOwnTabTitle = true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (MainConfig.instance.isRefreshEnabled()) {
            addMenuAction(RefreshMenuAction(0) { viewModel.refresh(AppCache.getSharedPreferences(context), requireContext()) })
        }
        viewModel.init(requireContext())
        rootView = inflater.inflate(R.layout.haf_screen_news_feed_list, container, false)
        rootView?.run {
            // The swipe layout is looked up as nullable. The refresh listener is attached either
            // way, but the gesture only works when the config enables swipe refresh.
            swipeRefreshLayout = findViewById<SwipeRefreshLayout?>(R.id.swipe_refresh_news)?.apply {
                setOnRefreshListener { viewModel.refresh(AppCache.getSharedPreferences(this@NewsFeedListScreen.context), requireContext()) }
                SwipeRefreshLayoutUtils.setSwipeRefreshColors(this)
                isEnabled = MainConfig.instance.isSwipeRefreshEnabled()
            }
            loadingIndicator = findViewById(R.id.news_loading_indicator)
            emptyView = findViewById(R.id.new_empty_view)
            newsListView = findViewById<RecyclerView>(R.id.news_list_view).apply {
                addItemDecoration(DrawableDividerDecoration(R.drawable.haf_divider, context))
            }
        }
        newsListView?.let {
            val navigation = getNavController()
            val callbacks: NewsListCallbacks = NewsListCallbacks(viewModel, this)
            val adapter = NewsListAdapter(navigation, callbacks)
            it.adapter = adapter
            // Observing with viewLifecycleOwner ties the list updates to the view's lifetime, so a
            // recreated view gets a fresh observer and adapter.
            viewModel.newsFeedItems.observe(viewLifecycleOwner, NewsListUpdate(adapter))
        }
        loadingIndicator?.let {
            // The indicator is VISIBLE or GONE following viewModel.loadingVisible, and only while
            // the view lifecycle is active.
            BindingUtils.bindVisibleOrGone(it, viewLifecycleOwner, viewModel.loadingVisible)
        }
        emptyView?.let {
            BindingUtils.bindVisibleOrGone(it, viewLifecycleOwner, viewModel.emptyVisible)
        }
        return rootView
    }

    override fun onResume() {
        super.onResume()
        // Tracking runs on every resume, including returns from other screens, not just the first
        // display.
        Webbug.trackScreen(requireActivity(), "newsfeed-overview")
    }
}
