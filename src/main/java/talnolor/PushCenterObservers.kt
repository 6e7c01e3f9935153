package talnolor

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import de.talnolor.app.menu.navigationactions.Push
import de.talnolor.data.ConnectionPushAbo
import de.talnolor.data.IntervalPushAbo
import de.talnolor.data.JourneyPushAbo
import de.talnolor.data.rss.RssFeed
import de.talnolor.utils.UiUtils
import de.talnolor.utils.livedata.Event

// The push center's observers. A section is shown when it has rows or an add action; the kind
// numbers that the screen passes are the screen's own and change nothing here.

/** The rows kept by the activity go back into the list. */
class SubscriptionEntriesObserver(private val fragment: PushCenterFragment, private val kind: Int) : Observer<ArrayList<SubscriptionEntry>> {
    override fun onChanged(value: ArrayList<SubscriptionEntry>) = fragment.applySubscriptionList(value)
}

/** A selected entry that no section shows any more is dropped. */
class SubscriptionsDataObserver(private val fragment: PushCenterFragment) : RecyclerView.AdapterDataObserver() {
    override fun onChanged() {
        val selected = fragment.pushViewModel.selectedEntry ?: return
        if (selected.section?.entries?.contains(selected) != true) fragment.pushViewModel.selectedEntry = null
    }
}

/** Connection, interval and journey subscriptions go to their own sections. */
class PushGroupsObserver(private val kind: Int, private val fragment: PushCenterFragment) : Observer<List<PushEventGroup>> {
    override fun onChanged(value: List<PushEventGroup>) {
        fragment.show(fragment.singlePushSection, value.filter { it.abo is ConnectionPushAbo })
        val intervals = value.filter { it.abo is IntervalPushAbo }
        ObserverWrapper(0, fragment).onChanged(intervals)
        fragment.setSectionObserved(intervals.isNotEmpty() || fragment.intervalPushSection.addLabel != null, fragment.intervalPushSection)
        fragment.show(fragment.journeySection, value.filter { it.abo is JourneyPushAbo })
    }
}

class GroupsObserver(private val kind: Int, private val fragment: PushCenterFragment) : Observer<List<PushEventGroup>> {
    override fun onChanged(value: List<PushEventGroup>) = fragment.show(fragment.regionSection, value)
}

class ReminderGroupsObserver(private val fragment: PushCenterFragment) : Observer<List<ReminderSettings>> {
    override fun onChanged(value: List<ReminderSettings>) = fragment.show(fragment.reminderSection, value)
}

class RssGroupsObserver(private val fragment: PushCenterFragment, private val kind: Int) : Observer<List<RssFeed>> {
    override fun onChanged(value: List<RssFeed>) = fragment.show(fragment.rssSection, value)
}

private fun <T> PushCenterFragment.show(section: SectionAdapterItem<T?>, items: List<T>) {
    updateSection(section, items)
    setSectionObserved(items.isNotEmpty() || section.addLabel != null, section)
}

class ScreenEventObserver(private val fragment: PushCenterFragment, private val kind: Int) : Observer<BaseScreenFragment> {
    override fun onChanged(value: BaseScreenFragment) {
        fragment.getNavController().show(value, Push, 7)
    }
}

/** Opens the subscription as its dialog's show action does. */
class NavigationEventObserver(private val fragment: PushCenterFragment, private val kind: Int) : Observer<PushAbo> {
    override fun onChanged(value: PushAbo) {
        SubscriptionDialog(value, null).open(fragment.requireActivity(), fragment.getNavController())
    }
}

class ErrorEventObserver(private val fragment: PushCenterFragment, private val kind: Int) : Observer<CharSequence> {
    override fun onChanged(value: CharSequence) {
        UiUtils.showToast(fragment.requireContext(), value)
    }
}

class ItemLoadingObserver(private val fragment: PushCenterFragment) : Observer<Event<Boolean>> {
    override fun onChanged(value: Event<Boolean>) {
        val dialog = fragment.ItemLoadingDialog()
        if (value.peek()) dialog.onStarted() else dialog.onSuccess()
    }
}

class ConnectionLoadingObserver(private val fragment: PushCenterFragment) : Observer<Event<Boolean>> {
    override fun onChanged(value: Event<Boolean>) {
        val dialog = fragment.ConnectionLoadDialog()
        if (value.peek()) dialog.onStarted() else dialog.onSuccess()
    }
}

/** A subscription, reminder or feed changed elsewhere: the lists are read anew. */
class PushUpdatesObserver(private val fragment: PushCenterFragment) : Observer<Event<Unit>> {
    override fun onChanged(value: Event<Unit>) = fragment.pushViewModel.refresh(false)
}

class ReminderUpdatesObserver(private val fragment: PushCenterFragment) : Observer<Event<Unit>> {
    override fun onChanged(value: Event<Unit>) = fragment.pushViewModel.refresh(false)
}

class RssUpdatesObserver(private val fragment: PushCenterFragment) : Observer<Event<Unit>> {
    override fun onChanged(value: Event<Unit>) = fragment.pushViewModel.refresh(false)
}

/**
 * Pausing is told to the server with the subscription requests; the list is read anew for the
 * state they leave.
 */
class PauseStateObserver(private val fragment: PushCenterFragment) : Observer<Boolean> {
    override fun onChanged(value: Boolean) = fragment.pushViewModel.pauseAll()
}

/** A push message arrived: the subscriptions are read anew. */
class PushEventHandler(private val kind: Int, private val viewModel: PushViewModel) : Observer<String> {
    override fun onChanged(value: String) = viewModel.refresh(false)
}
