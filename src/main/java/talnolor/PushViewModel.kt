package talnolor

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import de.talnolor.common.R
import de.talnolor.data.push.PushAboRepositoryHolder
import de.talnolor.notification.registration.PushRegistrationHandler
import de.talnolor.data.rss.RssFeed
import de.talnolor.data.rss.RssRepository
import de.talnolor.utils.livedata.Event
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The push center's data: the stored subscriptions, the connection reminders and the subscribed
 * news feeds, read anew on each refresh, and the events the screen acts on.
 */
class PushViewModel(app: Application) : AndroidViewModel(app) {
    val loadingState = MutableLiveData(false)

    /** Connection, interval and journey subscriptions of the push store. */
    val pushGroups = MutableLiveData<List<PushEventGroup>>()

    /** Region subscriptions: the push store keeps none, so this stays empty. */
    val groups = MutableLiveData<List<PushEventGroup>>(emptyList())
    val reminderGroups = MutableLiveData<List<ReminderSettings>>()
    val rssGroups = MutableLiveData<List<RssFeed>>()

    /** A screen to show, an abo to open, an error to tell. */
    val screenEvent = MutableLiveData<Event<BaseScreenFragment>>()
    val navigationEvent = MutableLiveData<Event<PushAbo>>()
    val errorEvent = MutableLiveData<Event<CharSequence>>()

    /** true while an item or a connection loads, false when done. */
    val itemLoadingEvent = MutableLiveData<Event<Boolean>>()
    val connectionLoadingEvent = MutableLiveData<Event<Boolean>>()

    /** Set when a subscription, a reminder or a feed changed elsewhere. */
    val pushUpdates = MutableLiveData<Event<Unit>>()
    val reminderUpdates = MutableLiveData<Event<Unit>>()
    val rssUpdates = MutableLiveData<Event<Unit>>()

    /** The pause switch: all pushes of this device's push user paused at the server. */
    val alarmsPaused = MutableLiveData(user()?.isEnabled == false)
    private val empty = MutableLiveData(false)
    val noSubscriptions: LiveData<Boolean> = empty

    var selectedEntry: SubscriptionEntry? = null
    val itemLoader = lazy { ItemLoader() }
    var connectionJob: Job? = null

    /** [force] shows the loading state while the lists are read. */
    fun refresh(force: Boolean = false) {
        viewModelScope.launch {
            if (force) loadingState.value = true
            val store = PushAboRepositoryHolder.instance.aboStore
            val abos = store.getAbos().map { store.getEventGroup(it) }
            val reminders = ConnectionAlertManager.getInstance(getApplication()).alerts
            val feeds = withContext(Dispatchers.IO) { RssRepository.getInstance().store.loadFeeds() }
                .filter { it.channel.hasSubscribed }
            pushGroups.value = abos
            reminderGroups.value = reminders
            rssGroups.value = feeds
            empty.value = abos.isEmpty() && reminders.isEmpty() && feeds.isEmpty()
            loadingState.value = false
        }
    }

    // The push user that the subscriptions are made for (SubscribePushCoroutine: the push store's context)
    private fun userId() = PushRegistrationHandler.getInstance().getUserId(PushAboRepositoryHolder.instance.context)

    private fun user() = PushUserRepository.getUser(userId())

    /**
     * Pauses or resumes all pushes at the server (the user update of GlobalPauseCallback), unless
     * the push user is in that state already; a failure is told and the switch stays as set.
     */
    fun pauseAll(paused: Boolean) {
        if (user()?.isEnabled != paused) return refresh(false)
        viewModelScope.launch {
            val failure = try {
                val done = TalnolorSubscriptionRequest.run(GlobalPauseCallback(PushAboRepositoryHolder.instance.context, userId(), paused))
                if (done) null else getApplication<Application>().getString(R.string.haf_error_push_global_pause_failed)
            } catch (e: Exception) {
                if (e is CancellationException) throw e
                e.message.orEmpty()
            }
            failure?.let { errorEvent.value = Event(it) }
            refresh(false)
        }
    }

    /** The load of one item, which the progress dialog's cancel stops. */
    class ItemLoader {
        var loadJob: Job = Job()
    }
}
