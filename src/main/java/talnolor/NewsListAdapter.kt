/*
 * Shows feed channels and feeds that failed to load as one RecyclerView list. NewsListUpdate
 * passes each list that its LiveData emits to the adapter, which replaces the old list and redraws
 * every row. Clicking a channel row tracks the event and opens NewsFeedScreen for that channel's
 * id. A row's push button goes to NewsListCallbacks, which stores the channel in the view model
 * and then asks for the notification permission. ScreenInitializer rebuilds the options menu on
 * its screen's activity.
 */
package talnolor

import android.Manifest
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import de.talnolor.android.R
import de.talnolor.data.rss.RssUpdateResult
import de.talnolor.tracking.Webbug
import de.talnolor.ui.news.view.NewsFeedView

/**
 * The feed list: a [NewsFeedView] per channel, which opens the channel's [NewsFeedScreen], and the
 * error text of a feed that could not be loaded.
 */
class NewsListAdapter(
    private val navigation: ViewNavigation,
    private val callbacks: NewsListCallbacks
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Mixed list of RssUpdateResult.RssUpdateError and RssChannelWithUnreadCount entries, told
     * apart by type when views are made and bound.
     */
    private var items: List<Any> = emptyList()

    fun setItems(items: List<Any>) {
        this.items = items
        // There is no diffing, so every change redraws every row.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    /**
     * Any entry that is not an error gets a NewsFeedView.
     */
    override fun getItemViewType(position: Int): Int = if (items[position] is RssUpdateResult.RssUpdateError) TYPE_ERROR else TYPE_CHANNEL

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = if (viewType == TYPE_ERROR) {
            LayoutInflater.from(parent.context).inflate(R.layout.haf_view_news_feed_error, parent, false)
        } else {
            NewsFeedView(parent.context).apply {
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                setPushTrackingKey("newsfeed-overview-push-pressed")
            }
        }
        // The holder keeps no state; the error text view is looked up again on each bind.
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (val item = items[position]) {
            is RssUpdateResult.RssUpdateError ->
                holder.itemView.findViewById<TextView>(R.id.news_feed_error_text).text = item.message
            is RssChannelWithUnreadCount -> (holder.itemView as NewsFeedView).run {
                // Views are recycled, so the channel, the push handler and the click handler are
                // set again on each bind, and the click closure holds this row's item.
                setChannel(item.channel, item.unreadItemsCount)
                pushClickListener = callbacks::onPushClick
                setOnClickListener { open(item) }
            }
        }
    }

    private fun open(item: RssChannelWithUnreadCount) {
        Webbug.trackEvent("newsfeed-overview-feed-selected")
        val screen = NewsFeedScreen().apply {
            arguments = Bundle().apply { putString("NewsFeedScreen.EXTRA_CHANNEL_ID", item.channel.id) }
        }
        navigation.show(screen, 7)
    }

    private companion object {
        const val TYPE_CHANNEL = 0
        const val TYPE_ERROR = 1
    }
}

/** A push button pressed in the list: the channel is kept and the notification permission asked for. */
class NewsListCallbacks(private val viewModel: NewsFeedViewModel, private val screen: BaseScreenFragment) {
    fun onPushClick(channel: de.talnolor.data.rss.RssChannel, trackingKey: String) {
        // The channel is stored before the permission request is launched, so it is already in the
        // view model when the request's answer arrives.
        viewModel.channelLiveData.value = channel
        Webbug.trackEvent(trackingKey)
        screen.permissionsRequest.launch(arrayOf(Manifest.permission.POST_NOTIFICATIONS))
    }
}

class NewsListUpdate(private val adapter: NewsListAdapter) : Observer<List<Any>> {
    /**
     * Each emitted list replaces the adapter's list as a whole.
     */
    override fun onChanged(value: List<Any>) = adapter.setItems(value)
}

/** Rebuilds the options menu once the screen is ready, so actions added while creating it show. */
class ScreenInitializer(private val screen: BaseScreenFragment) : Runnable {
    override fun run() {
        // A screen that is no longer attached has no activity, and then nothing happens.
        screen.activity?.invalidateOptionsMenu()
    }
}
