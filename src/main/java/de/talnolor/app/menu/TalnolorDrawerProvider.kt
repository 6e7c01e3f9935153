/*
 * Provides the navigation menu as a side drawer. getNavigationMenu inflates the drawer once per
 * activity and puts the shared TalnolorDrawerAdapter behind a HeaderAdapter whose head view holds
 * a TRM banner placeholder. It also adds attach listeners, so push status is tracked only while
 * the drawer is on screen. A click hides the menu and then either fires the entry's PendingIntent
 * or navigates by tag. Push status is read on a background thread and applied to the adapter on
 * the UI thread.
 */
package de.talnolor.app.menu

import androidx.lifecycle.Observer
import android.annotation.SuppressLint
import android.app.Activity
import android.app.PendingIntent
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Parcel
import android.os.Parcelable
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView
import androidx.window.layout.WindowMetricsCalculator

import de.talnolor.android.R
import de.talnolor.app.menu.adapter.DrawerEntryHolder
import de.talnolor.app.menu.adapter.TalnolorDrawerAdapter
import de.talnolor.app.menu.entries.ClickableMenuEntry
import de.talnolor.app.menu.entries.NavigationMenuEntry
import de.talnolor.data.push.PushAboRepositoryHolder
import de.talnolor.data.rss.RssRepository
import de.talnolor.trm.TrmBannerPosition
import de.talnolor.trm.TrmLocationType
import de.talnolor.utils.AppUtils
import de.talnolor.utils.ConcurrencyUtils
import de.talnolor.utils.ViewUtils
import de.talnolor.utils.livedata.Event

import talnolor.HeaderAdapter
import talnolor.PushEventHolder
import talnolor.TrmHelper

import java.util.Collections

import kotlin.math.min

/**
 * Menu provider that shows the navigation entries in a side drawer.
 */
open class TalnolorDrawerProvider : TalnolorMenuProvider(), TalnolorDrawerAdapter.OnEntryClickListener {

    companion object {
        @JvmField
        protected var CREATOR: Parcelable.Creator<TalnolorDrawerProvider> =
            object : Parcelable.Creator<TalnolorDrawerProvider> {
                override fun createFromParcel(p: Parcel): TalnolorDrawerProvider? {
                    return null
                }

                override fun newArray(size: Int): Array<TalnolorDrawerProvider?> {
                    return arrayOfNulls(0)
                }
            }
    }

    /**
     * The inflated drawer. It is reused only while its context is the very activity that asks for
     * the menu.
     */
    private var content: View? = null
    /**
     * Set again on every getNavigationMenu call; a click before the first call throws because it
     * is still uninitialized.
     */
    private lateinit var menuDelegate: MenuActionDelegate
    /**
     * Lives as long as the provider, so its entries carry over when the drawer is inflated again
     * for another activity.
     */
    private val drawerAdapter = TalnolorDrawerAdapter(this)
    /**
     * Assigned only while the drawer is inflated; showTrmBanners reads all three, so it needs one
     * inflation first.
     */
    private lateinit var trmTopPlaceholder: ViewGroup
    private lateinit var trmBottomPlaceholder: ViewGroup
    private lateinit var trmLoyaltyPlaceholder: ViewGroup

    /**
     * The maximum width is the default increment scaled by the multiplier and truncated, e.g. 168
     * px times 5.0 gives 840 px.
     */
    private fun getDrawerMaximumWidth(context: Context): Int {
        val defInc = context.resources.getDimensionPixelSize(R.dimen.haf_android_default_increment)
        val typedValue = TypedValue()
        context.resources.getValue(
            R.dimen.haf_android_drawer_defincr_multiplier,
            typedValue,
            true
        )
        // TypedValue.float reads the raw data as a float, so the multiplier resource has to hold a
        // plain float value.
        val multiplier = typedValue.float
        return (defInc * multiplier).toInt()
    }

    override fun getContentView(): View? = content

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(p0: Parcel, p1: Int) {

    }

    override fun getNavigationMenu(activity: Activity, menuDelegate: MenuActionDelegate): View? {
        this.menuDelegate = menuDelegate
        // This is an identity check: a new activity, even of the same class, gets a fresh view,
        // while the same activity only gets its banners refreshed.
        return if (content != null && content!!.context === activity) {
            showTrmBanners(activity)
            content
        } else {
            navigationDelegate =
                MainNavigationHandler(activity)
            prepareMenu(activity)
            @SuppressLint("InflateParams") val view =
                LayoutInflater.from(activity)
                    .inflate(R.layout.haf_nav_drawer_layout, null).also {
                        content = it
                    }
            val drawerList = view.findViewById<RecyclerView>(R.id.drawer_list)
            val headerAdapter = HeaderAdapter(drawerAdapter)
            // Inflated with drawerList as parent but not attached, so it takes the RecyclerView's
            // layout params and is shown through the header adapter.
            val decor = LayoutInflater.from(activity).inflate(R.layout.haf_drawer_head, drawerList, false)
            headerAdapter.headers.apply {
                if (!contains(decor)) {
                    add(decor)
                }
            }
            drawerList.adapter = headerAdapter
            // The head view is not yet part of content, so the top placeholder is found on it,
            // while the other two are searched in the drawer layout.
            decor.run {
                trmTopPlaceholder = findViewById(R.id.trm_nav_banner_placeholder_top)
                trmBottomPlaceholder = content!!.findViewById(R.id.trm_nav_banner_placeholder_bottom)
                trmLoyaltyPlaceholder = content!!.findViewById(R.id.trm_nav_banner_placeholder_loyalty)
            }
            // The listeners go on before the banners are added; their work starts only once
            // content is attached to a window.
            registerForPushUpdates()
            registerForSelectedItemUpdates()
            showTrmBanners(activity)
            content
        }
    }

    /**
     * The current entries go through navigationMenuUpdater and are then assigned back to the
     * adapter.
     */
    override fun applyPendingChanges() {
        val entries = drawerAdapter.entries
        navigationMenuUpdater.applyPendingChanges(entries)
        drawerAdapter.entries = entries
    }

    override fun onEntryClicked(context: Context, entry: ClickableMenuEntry) {
        menuDelegate.hideMenu()

        if (entry.onClickIntent != null) {
            // With a PendingIntent, the entry's tag is still reported through onItemSelected
            // before the intent is sent.
            if (entry is NavigationMenuEntry) {
                onItemSelected(context, entry.tag)
            }
            handleClickWithPendingIntent(entry.onClickIntent)
        } else {
            if (entry is NavigationMenuEntry) {
                handleClickByTag(context, entry.tag)
            }
        }
        // Banners in the drawer and in the activity's main containers are reloaded only for a
        // navigation entry whose tag differs from activeTag, and only when the context is an
        // Activity.
        if (entry is NavigationMenuEntry && entry.tag != activeTag && context is Activity) {
            showTrmBanners(context)
            TrmHelper.updateMainBanners(
                context.findViewById(R.id.trm_main_container_top),
                context.findViewById(R.id.trm_main_container_bottom)
            )
        }
    }

    private fun handleClickByTag(context: Context, tag: String?) {
        // A null tag, the active tag or a missing navigationDelegate leaves the screen as it is.
        if (tag != null && tag != activeTag) {
            navigationDelegate?.performNavigation(context, tag)
        }
    }

    private fun handleClickWithPendingIntent(intent: PendingIntent) {
        // A cancelled PendingIntent is swallowed, so the click then only closes the menu.
        try {
            intent.send()
        } catch (e: PendingIntent.CanceledException) {
            // ignore
        }
    }

    override fun getDrawerWidth(activity: Activity): Int {
        val metrics = WindowMetricsCalculator.getOrCreate().computeCurrentWindowMetrics(activity)

        // The window width minus one action bar height, capped by the maximum; e.g. 1080 - 168 =
        // 912 px, which is capped to 840 px.
        val maxWidth = metrics.bounds.width() - ViewUtils.getActionBarHeight(activity)
        return min(maxWidth, getDrawerMaximumWidth(activity))
    }

    override fun getDrawerWidth(context: Context): Int {
        // Only an Activity has a window to measure, so any other context gets the maximum width.
        if (context is Activity) {
            return getDrawerWidth(context as Activity)
        }
        return getDrawerMaximumWidth(context)
    }

    fun removeAllEntries() {
        val entries = drawerAdapter.entries
        for (i in 0 until entries.size) {
            removeEntry(entries[i])
        }
    }

    override fun updateSelectedItem(activeTag: String?) {
        this.activeTag = activeTag
        // Kept on both the provider, for the click checks, and the adapter.
        drawerAdapter.activeItemTag = activeTag
    }

    override fun prepareMenu(context: Context) {
        // While the holder's flag is unset, the builder entries and any entries already held are
        // merged and sorted by their natural order. After that, calls only pass activeTag on to
        // the adapter.
        if (!DrawerEntryHolder.getInstance()
                .hasConfigEntries()
        ) {
            val sideDrawerEntries =
                SideDrawerBuilder.getEntries(context)
            sideDrawerEntries.addAll(DrawerEntryHolder.getInstance()
                .entries)
            Collections.sort(sideDrawerEntries)
            DrawerEntryHolder.getInstance()
                .entries = sideDrawerEntries
            DrawerEntryHolder.getInstance()
                .setHasConfigEntries(true)
        }
        drawerAdapter.activeItemTag = activeTag
    }

    /**
     * Updates the menu entries with the current push message status.
     */
    private fun updateEntries(
        badgeEnabled: Boolean,
        highlightEnabled: Boolean
    ) {
        val navEntries = drawerAdapter.entries
        // Both updaters get both flags and work on the same list, badges first, before the list is
        // assigned back.
        PushEntryUpdater.getBadgeUpdater()
            .updateEntries(
                badgeEnabled, highlightEnabled,
                navEntries
            )
        PushEntryUpdater.getHighlightUpdater()
            .updateEntries(
                badgeEnabled, highlightEnabled,
                navEntries
            )
        drawerAdapter.entries = navEntries
    }

    private fun updatePushMessageStatus(context: Context) {
        ConcurrencyUtils.runOnBackgroundThread { updateEntriesWithPushStatus() }
    }

    private fun updateEntriesWithPushStatus() {
        // Any push or RSS message enables highlighting, while only registered push messages enable
        // badges, as the argument order below shows.
        val hasSomePushMessages = (PushAboRepositoryHolder.instance.repository.hasPushMessages() ||
                RssRepository.getInstance().repository.hasMessages())
        val hasRegisteredPushMessages =
            (PushAboRepositoryHolder.instance.repository.hasRegisteredPushMessages())

        AppUtils.runOnUiThread {
            updateEntries(
                hasRegisteredPushMessages,
                hasSomePushMessages
            )
        }
    }

    private fun registerForPushUpdates() {
        content?.let {
            it.addOnAttachStateChangeListener(PushUpdateObserver())
        }
    }

    private fun registerForSelectedItemUpdates() {
        content?.let {
            it.addOnAttachStateChangeListener(AttachListener())
        }
    }

    private fun showTrmBanners(activity: Activity) {
        val topPlaceholder: ViewGroup = trmTopPlaceholder
        val bottomPlaceholder: ViewGroup = trmBottomPlaceholder
        val loyaltyPlaceholder: ViewGroup = trmLoyaltyPlaceholder

        // If no TRM service is available, nothing is added.
        TrmHelper.getService()?.let { service ->
            service.addBanner(activity, topPlaceholder, TrmBannerPosition.NAVIGATION_DRAWER_TOP, TrmLocationType.NONE, null)
            service.addBanner(activity, bottomPlaceholder, TrmBannerPosition.NAVIGATION_DRAWER_BOTTOM, TrmLocationType.NONE, null)

            service.addLoyaltyBanner(activity, loyaltyPlaceholder)
        }
    }

    /**
     * Serves as both attach listener and LiveData observer. It subscribes with observeForever on
     * attach and unsubscribes on detach, so it needs no LifecycleOwner.
     */
    inner class PushUpdateObserver : View.OnAttachStateChangeListener, Observer<Any?> {
        private lateinit var context: Context

        override fun onChanged(value: Any?) {
            val event = value as Event<*>
            val tag = "de.talnolor.app.menu.TalnolorDrawerProvider.PushUpdateObserver"
            // Events that arrive before the first attach are ignored, and each event is handled
            // once under this fixed tag.
            if (!::context.isInitialized || event.isConsumed(tag)) return
            event.consume(tag)
            // Posting to the main looper defers the update; updatePushMessageStatus then moves the
            // repository queries to a background thread.
            Handler(Looper.getMainLooper()).post { updatePushMessageStatus(context) }
        }

        override fun onViewAttachedToWindow(v: View) {
            // The context is refreshed and push status reloaded on every attach, so the entries
            // are current whenever the drawer is shown again.
            context = v.context
            updatePushMessageStatus(context)
            PushEventHolder.pushEvents.observeForever(this)
        }

        override fun onViewDetachedFromWindow(v: View) {
            PushEventHolder.pushEvents.removeObserver(this)
        }
    }
}
