package talnolor

import android.content.Context
import android.content.SharedPreferences
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import de.talnolor.data.rss.RssChannel
import de.talnolor.data.rss.RssFeed
import de.talnolor.data.rss.RssRepository
import de.talnolor.data.rss.RssUpdateResult
import de.talnolor.utils.ErrorMessageFormatter
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The news screens' state: the feed list (each configured channel as stored, followed by the error
 * of its last download if that failed) and the channel whose push subscription is being changed.
 */
class NewsFeedViewModel : ViewModel() {
    val channelLiveData = MutableLiveData<RssChannel?>()

    /** [RssChannelWithUnreadCount] rows and [RssUpdateResult.RssUpdateError] rows, in feed order. */
    val newsFeedItems = MutableLiveData<List<Any>>(emptyList())
    val loadingVisible = MutableLiveData(false)
    val emptyVisible = MutableLiveData(false)
    private var initialized = false

    /** Loads the feeds once per view model; later calls leave the list as it is. */
    fun init(context: Context) {
        if (initialized) return
        initialized = true
        refresh(AppCache.getSharedPreferences(context), context)
    }

    /** The repository must exist before a subscription is looked up in it. */
    fun attach(context: Context) {
        RssRepository.initializeRepository(context)
    }

    fun refresh(preferences: SharedPreferences, context: Context) {
        val appContext = context.applicationContext
        loadingVisible.value = true
        viewModelScope.launch {
            val repository = RssRepository.getInstance()
            val channels = repository.configuredChannels()
            val errors = ArrayList<RssUpdateResult.RssUpdateError>()
            val feeds = ArrayList<RssFeed>()
            for (channel in channels) {
                try {
                    feeds.add(repository.downloadFeed(channel))
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    // One failed feed does not stop the others.
                    errors.add(RssUpdateResult.RssUpdateError(ErrorMessageFormatter.formatErrorForOutput(appContext, e), channel.id, false))
                }
            }
            // Saves what was downloaded, drops the channels no longer configured and takes the
            // stored copy of a feed that failed.
            withContext(Dispatchers.IO) {
                RssDownloadCoroutine(repository, channels, feeds).download()
                // A channel's icon is downloaded once and kept with its feed (fetchChannelIcon).
                for (feed in feeds) {
                    val icon = feed.channel.icon?.takeIf { it.data == null && it.hasContent() } ?: continue
                    fetchChannelIcon(appContext, feed.channel, repository)
                    icon.data = repository.store.loadFeed(feed.channel.id)?.channel?.icon?.data
                }
            }
            preferences.edit().putLong(KEY_LAST_UPDATE, System.currentTimeMillis()).apply()
            val stored = feeds.associateBy { it.channel.id }
            val items = ArrayList<Any>()
            for (channel in channels) {
                stored[channel.id]?.let { items.add(RssChannelWithUnreadCount(it.channel, it.hasMoreItems())) }
                items.addAll(errors.filter { it.channelId == channel.id })
            }
            newsFeedItems.value = items
            emptyVisible.value = items.isEmpty()
            loadingVisible.value = false
        }
    }

    suspend fun subscribeToChannel(context: Context, channel: RssChannel, subscribe: Boolean): CharSequence? =
        withContext(Dispatchers.Default) { SubscribeBlock(context, channel, null, subscribe).invoke() }

    companion object {
        const val KEY_LAST_UPDATE = "rss.lastUpdate"
    }
}
