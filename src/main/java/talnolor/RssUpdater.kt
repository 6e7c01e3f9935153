package talnolor

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import de.talnolor.data.rss.RssRepository
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Keeps the news channels that get push messages up to date: such a channel is downloaded again,
 * so that its stored items are the server's.
 */
class RssUpdater(private val repository: RssRepository) {

    suspend fun update(channels: List<RssChannelWithItems>) {
        for (channel in channels) {
            if (channel.events.isEmpty()) continue
            try {
                repository.refreshChannel(channel.feed.channel)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                // The stored feed stays as it is; the channel's next message tries again.
            }
        }
    }

    object Loader {
        /** Hands the stored channels, as first read, to the updater and stops observing them. */
        class UpdateObserver(
            private val channels: LiveData<List<RssChannelWithItems>>,
            private val updater: RssUpdater,
            private val owner: LifecycleOwner,
        ) : Observer<List<RssChannelWithItems>> {
            override fun onChanged(value: List<RssChannelWithItems>) {
                channels.removeObserver(this)
                // Off the main thread, as the store's lock is taken and given back there.
                owner.lifecycleScope.launch(Dispatchers.IO) { updater.update(value) }
            }
        }
    }
}
