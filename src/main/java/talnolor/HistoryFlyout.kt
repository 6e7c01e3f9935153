/*
 * Provides a list flyout that shows the connection request history, optionally preceded by nearby
 * favorites, each group under its own header. resultItems merges the two sources through
 * combineHistory and passes each merged list to adapter, whose click handler and data observer are
 * attached when the flyout is built. Sources are attached when the owner resumes and detached when
 * the flyout closes, so merged updates reach the adapter only between those two calls.
 */
package talnolor

import androidx.lifecycle.MutableLiveData
import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import de.talnolor.android.R
import de.talnolor.app.MainConfig
import de.talnolor.data.TalnolorDataTypes.FlyoutType
import de.talnolor.data.history.History
import de.talnolor.data.history.SmartLocationCandidate
import de.talnolor.data.history.viewmodels.HeaderHistoryViewModel
import de.talnolor.data.history.viewmodels.HistoryViewModel
import de.talnolor.maps.flyout.FlyoutProvider
import de.talnolor.positioning.LocationServiceFactory
import de.talnolor.utils.livedata.observeEvent

@SuppressLint("InflateParams")
class HistoryFlyout(
        context: FragmentActivity,
        talnolorViewNavigation: ViewNavigation,
        val onPickDestinationClicked: () -> Unit,
        val onTmtClick: (SmartLocationCandidate) -> Unit
) : FlyoutProvider(context) {

    /**
     * Not assigned in this class; isContentCreated reports whether it has been set, because
     * reading it earlier throws.
     */
    lateinit var recyclerView: RecyclerView

    /** The hint shown above the list while it is empty. */
    lateinit var hintView: TextView

    fun isContentCreated() = ::recyclerView.isInitialized

    /**
     * Does nothing until hintView is assigned; after that, an adapter with 0 items shows the hint
     * and any other count hides it.
     */
    fun updateHint() {
        if (::hintView.isInitialized) hintView.visibility = if (adapter.itemCount == 0) View.VISIBLE else View.GONE
    }

    /**
     * Read once at construction, with false as the default; on each resume it decides whether
     * nearby items are merged in and a location is requested.
     */
    private val showNearbyFavorites = MainConfig.instance.getBoolean("MAP_PLANNER_SHOW_NEARBY_FAVORITES", false)
    internal val connectionHistory = HistoryListModel(
            HistoryListModel.Builder(History.getConnectionRequestHistory()).apply { hintResId = R.string.haf_history_connections_hint }
    )

    internal val nearbyItems = MutableLiveData<List<HistoryViewModel>>()

    internal val adapter = HistoryAdapter().also { adapter ->
        adapter.itemClickListener = HistoryItemClickHandler(talnolorViewNavigation)
        adapter.registerAdapterDataObserver(AdapterChangeObserver(this))
    }
    private val nearbyHeader = HeaderHistoryViewModel(R.string.haf_connection_nearby_flyout_title)
    private val historyHeader = HeaderHistoryViewModel(R.string.haf_connection_history_flyout_title)

    /**
     * Adds a header only before a non-empty group: nearby [a, b] with null history gives
     * [nearbyHeader, a, b], and two empty inputs give an empty list.
     */
    private fun combineHistory(nearby: List<HistoryViewModel>?, history: List<HistoryViewModel>?): ArrayList<HistoryViewModel> {
        return ArrayList<HistoryViewModel>().apply {
            if (!nearby.isNullOrEmpty()){
                add(nearbyHeader)
                addAll(nearby)
            }
            if (!history.isNullOrEmpty()) {
                add(historyHeader)
                addAll(history)
            }
        }
    }

    private val isPrimary = true
    private val flyoutType = FlyoutType.LIST

    override fun isHeaderVisible() = isPrimary

    override fun getHeaderView(): View? {

        return null
    }

    internal val nearbyRadius = 3_000
    internal val nearbyCount = 3

    /**
     * Each source is removed before it is added again, so repeated resumes keep one registration
     * per source.
     */
    override fun onOwnerResumed(owner: LifecycleHolder) {
        super.onOwnerResumed(owner)

        resultItems.observe(this) { adapter.setItems(it) }
        resultItems.removeSource(connectionHistory.historyItems)
        // A history change is merged with the current nearbyItems value, and a nearby change with
        // the current history value, so each update refreshes only its own half.
        resultItems.addSource(connectionHistory.historyItems) { resultItems.postValue(combineHistory(nearbyItems.value, it)) }
        connectionHistory.eventItemDeleted.observeEvent(owner, null, ItemDeletedObserver(1, this))

        if (showNearbyFavorites) {
            resultItems.removeSource(nearbyItems)
            resultItems.addSource(nearbyItems) { resultItems.postValue(combineHistory(it, connectionHistory.historyItems.value)) }
            // Requested only when nearby favorites are enabled; the callback is given this flyout.
            LocationServiceFactory.getLocationService(context).getLastLocation(NearbyFavoritesCallback(this))
        }
    }

    /**
     * Detaches both sources, including nearbyItems even if it was never added, so no merged
     * updates arrive while the flyout is closed.
     */
    override fun onClosed(closeByUser: Boolean, animate: Boolean) {
        super.onClosed(closeByUser, animate)

        resultItems.removeSource(connectionHistory.historyItems)
        resultItems.removeSource(nearbyItems)
    }

    /**
     * Built on first access and reused, so createContentView returns the same view on every call
     * and ignores container.
     */
    private val nearbyView by lazy(ConnectionHistoryFlyoutFactory(context, this))
    private val historyView by lazy(FooterViewFactory(context, this))

    private val resultItems = GroupsLiveData<List<HistoryViewModel>>()

    override fun createContentView(container: ViewGroup): View {
        return nearbyView
    }

    override fun createFragment(): Fragment? {
        return null
    }

    override fun getFlyoutType(): FlyoutType {
        return flyoutType
    }

    override fun getFooterView() = historyView
}
