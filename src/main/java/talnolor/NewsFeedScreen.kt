/*
 * Shows one RSS channel's items in a list under a header, with pull-to-refresh and a push
 * subscription toggle. onCreateView inflates and wires the views, binds the loading and empty
 * indicators to the view model, then starts a coroutine that resolves a feed flow from the
 * fragment arguments. While the view is started, each emitted feed updates the adapter, the title
 * and the header. A push click in the header stores its channel in the view model and requests
 * notification permission; onPermissionsResult then reads that channel to subscribe or
 * unsubscribe.
 */
package talnolor

import de.talnolor.app.MainConfig
import android.Manifest
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import de.talnolor.android.R
import de.talnolor.app.menu.actions.RefreshMenuAction
import de.talnolor.data.rss.RssChannel
import de.talnolor.data.rss.RssFeed
import de.talnolor.data.rss.RssRepository
import de.talnolor.tracking.Webbug
import de.talnolor.ui.news.view.NewsFeedView
import de.talnolor.utils.PermissionUtils
import de.talnolor.utils.UiUtils
import de.talnolor.utils.livedata.BindingUtils
import de.talnolor.utils.material.SwipeRefreshLayoutUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Details view of an rss channel.
 *
 * Arguments:
 * - "NewsFeedScreen.EXTRA_CHANNEL_ID"
 * - "NewsFeedScreen.EXTRA_SUBSCRIPTION_ID"
 */
class NewsFeedScreen : BaseScreenFragment() {
    /**
     * Holds the channel picked by a push click across the permission request, plus the loading and
     * empty visibility that the indicators are bound to.
     */
    private val viewModel: NewsFeedViewModel by viewModels()
    private var rootView: View? = null
    private var swipeRefreshLayout: SwipeRefreshLayout? = null
    private var loadingIndicator: View? = null
    private var emptyView: View? = null
    private var newsFeedView: NewsFeedView? = null
    private var newsList: RecyclerView? = null

    /**
     * Last non-null feed from the flow; refresh reads it, so refresh does nothing until the first
     * feed has been emitted.
     */
    private var feed: RssFeed? = null;
    /**
     * Built once on the first emission, so its icon comes from that first channel; later emissions
     * only submit new lists.
     */
    private var adapter: NewsFeedAdapter? = null

    /**
     * Continues the header's push click, which set channelLiveData before launching the request;
     * if that value is null, a granted permission does nothing.
     */
    override fun onPermissionsResult(result: Map<String, Boolean>) {
        if (PermissionUtils.hasNotificationPermission(result)) {
            val channel = viewModel.channelLiveData.value
            if (channel != null) {
                lifecycleScope.launch {
                    // subscribe if the channel has no push yet, otherwise unsubscribe
                    val subscribe = channel.pushId.isEmpty()
                    val message = viewModel.subscribeToChannel(requireContext(), channel, subscribe)
                    // A null message means there is nothing to report; the toast is skipped when
                    // the fragment no longer has a context.
                    if (message != null) {
                        context?.let { UiUtils.showToast(it, message) }
                    }
                }
            }
        } else {
            PushViewBinder.showNotificationPermissionSnackbar(view)
        }
    }

    /**
     * A channel id argument takes precedence over a subscription id. Returns null when there are
     * no arguments, neither id is present, or the subscription lookup yields no channel;
     * onCreateView then navigates back.
     */
    private suspend fun resolveChannel(): Flow<RssFeed?>? {
        val arguments = arguments ?: return null
        val subscriptionId: String? = arguments.getString(EXTRA_SUBSCRIPTION_ID)
        val channelId: String? = arguments.getString(EXTRA_CHANNEL_ID)
        if (channelId != null) {
            return RssRepository.getInstance().feedStore.getFeedFlow(channelId)
        }
        if (subscriptionId != null) {
            viewModel.attach(requireContext())

            //resolve channel id from subscription id
            val resolvedChannelId: String? = withContext(Dispatchers.IO) {
                // The subscription lookup runs on the IO dispatcher to keep it off the main
                // thread.
                LoadChannelBlock(subscriptionId)?.channel?.id
            }
            if (resolvedChannelId != null) {
                // Storing the resolved id in the arguments means a later resolution on this
                // fragment instance takes the channel-id branch and skips the lookup.
                arguments.putString(EXTRA_CHANNEL_ID, resolvedChannelId)

                //return as flow
                return RssRepository.getInstance().feedStore.getFeedFlow(resolvedChannelId)
            }
        }
        return null
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        addInitializer(ScreenInitializer(this))
        setScreenReady()

        // The refresh menu action is added only when the configuration enables it; it runs the
        // same refresh as the swipe gesture.
        if (MainConfig.instance.isRefreshEnabled()) {
            addMenuAction(RefreshMenuAction(0) {
                lifecycleScope.launch {
                    refresh()
                }
            })
        }

        rootView = inflater.inflate(R.layout.haf_screen_news_feed, container, false)

        newsFeedView = rootView?.findViewById(R.id.news_feed_header);
        newsFeedView?.setPushTrackingKey("newsfeed-details-push-pressed");
        // Stores the clicked channel so onPermissionsResult can read it once the permission result
        // arrives.
        newsFeedView?.pushClickListener = { channel: RssChannel, trackingKey: String? ->
            viewModel.channelLiveData.value = channel;
            if (trackingKey != null) {
                Webbug.trackEvent(trackingKey)
            }

            permissionsRequest.launch(arrayOf(Manifest.permission.POST_NOTIFICATIONS))
        }

        loadingIndicator = rootView?.findViewById(R.id.news_loading_indicator)
        emptyView = rootView?.findViewById(R.id.new_empty_view)

        //setupListView
        val rvNewsList = rootView!!.findViewById<RecyclerView>(R.id.news_list_view)
        rvNewsList.addItemDecoration(
            DrawableDividerDecoration(
                R.drawable.haf_divider,
                rvNewsList.context
            )
        )
        newsList = rvNewsList;

        //setup SwipeRefreshLayout
        val swipData = rootView?.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_news_items)
        // The spinner is cleared inside refresh, after the repository call returns.
        swipData!!.setOnRefreshListener {
            lifecycleScope.launch {
                refresh()
            }
        }
        SwipeRefreshLayoutUtils.setSwipeRefreshColors(swipData)
        // When the configuration disables swipe refresh, the gesture is off even though the
        // listener stays installed.
        swipData.isEnabled = MainConfig.instance.isSwipeRefreshEnabled
        swipeRefreshLayout = swipData

        //setup ViewModel
        loadingIndicator?.let {
            BindingUtils.bindVisibleOrGone(
                it,
                viewLifecycleOwner,
                viewModel.loadingVisible
            )
        }
        emptyView?.let {
            BindingUtils.bindVisibleOrGone(
                it,
                viewLifecycleOwner,
                viewModel.emptyVisible
            )
        }

        //load feed flow from datastore
        viewLifecycleOwner.lifecycleScope.launch {
            // Launched in the view lifecycle scope, so resolution and collection are cancelled
            // when the view is destroyed.
            val feedFlow = resolveChannel()
            if (feedFlow != null) {

                //update ui as soon as data is changed in datastore
                viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                    feedFlow.collect { feed ->
                        if (feed != null) {
                            this@NewsFeedScreen.feed = feed;

                            //track
                            Webbug.trackScreen(
                                requireActivity(),
                                "newsfeed-details",
                                Webbug.Parameter("feed", feed.channel.id)
                            )

                            //update title
                            title = feed.channel.name

                            //update adapter
                            if (adapter == null) {
                                adapter = NewsFeedAdapter(
                                    feed.channel.getIconDrawable(
                                        requireContext(),
                                        R.drawable.haf_ic_rss
                                    ),
                                    RssItemSelectedListener(this@NewsFeedScreen)
                                )
                            }

                            // The adapter is attached only once; later feeds reuse it.
                            if (newsList?.adapter == null) {
                                newsList?.setAdapter(adapter)
                            }

                            // toList hands the adapter a separate list instance rather than the
                            // feed's own collection.
                            adapter?.submitList(feed.items.toList())

                            // The header gets the channel and whether the feed reports more items.
                            newsFeedView?.setChannel(feed.channel, feed.hasMoreItems());
                        }
                    }
                }
            } else {
                // No feed could be resolved from the arguments, so the screen closes itself.
                getNavController().goBack()
            }
        }
        return rootView
    }

    /**
     * The swipe spinner is reset only when a feed exists, and only after refreshChannel returns.
     */
    private suspend fun refresh() {
        if (feed != null) {
            val repository: RssRepository = RssRepository.getInstance()
            repository.refreshChannel(feed!!.channel)
            swipeRefreshLayout?.isRefreshing = false
        }
    }

    companion object {

        private const val EXTRA_CHANNEL_ID = "NewsFeedScreen.EXTRA_CHANNEL_ID"

        /** The feed of the channel [channelId]. */
        fun newInstance(channelId: String) = NewsFeedScreen().apply { arguments = Bundle().apply { putString(EXTRA_CHANNEL_ID, channelId) } }
        /**
         * Read only by resolveChannel; newInstance sets only the channel id.
         */
        private const val EXTRA_SUBSCRIPTION_ID = "NewsFeedScreen.EXTRA_SUBSCRIPTION_ID"
    }
}
