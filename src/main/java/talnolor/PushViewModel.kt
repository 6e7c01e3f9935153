package talnolor

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import de.talnolor.data.push.PushAboRepositoryHolder
import de.talnolor.notification.registration.PushRegistrationHandler
import de.talnolor.data.rss.RssFeed
import de.talnolor.data.rss.RssRepository
import de.talnolor.utils.livedata.Event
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

    /** Whether pushes are on, as last sent to the server (pausePush); the switch's wish is [pushSettings]. */
    val pushEnabled = MutableLiveData(user()?.isEnabled != false)
    val pushSettings = PushSettings()
    val subscriptionService = lazy { PushSubscriptionService(getApplication()) }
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
     * Pauses or resumes all pushes at the server as the switch is set, with the connection
     * reminders (pausePush); a failure is told and the switch stays as set.
     */
    fun pauseAll() {
        viewModelScope.launch {
            pausePush(this@PushViewModel, object : Notifier {
                override fun onFailure(message: CharSequence?) = errorEvent.postValue(Event(message ?: ""))
            })
            refresh(false)
        }
    }

    /** The pause switch as a setting: pushes are on unless it is set. */
    inner class PushSettings {
        val context: Context get() = getApplication()

        fun isEnabled() = alarmsPaused.value != true
    }

    /** The load of one item, which the progress dialog's cancel stops. */
    class ItemLoader {
        var loadJob: Job = Job()
    }
}
