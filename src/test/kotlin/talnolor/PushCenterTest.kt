/*
 * Drives the push center screen under Robolectric against an HciStubServer. A Mon–Fri subscription
 * of the first connection found is written straight into the push store under id "17". The center
 * is then opened through the app's "push" entry, and its RecyclerView is measured and laid out by
 * hand so that its rows can be read and clicked. Row 0 is the "Trip alarms" section header, and
 * row 1 is the subscription under it. From a row the tests go on to the message list, the
 * connection details, the subscription form, the options dialog and the push history, waiting with
 * waitFor for each load to finish before asserting.
 */
package talnolor

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import de.talnolor.android.R
import de.talnolor.app.MainConfig
import de.talnolor.data.ConnectionPushAbo
import de.talnolor.data.Location
import de.talnolor.data.RegionPushAbo
import de.talnolor.data.push.PushAboRepositoryHolder
import de.talnolor.data.request.location.TalnolorLocationRequestParams
import de.talnolor.main.TalnolorApp
import de.talnolor.stubs.hci.HciStubServer
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The Push entry of the menu: the stored subscriptions listed by section, one opened. */
@RunWith(RobolectricTestRunner::class)
class PushCenterTest {

    private lateinit var server: HciStubServer
    private lateinit var controller: ActivityController<TalnolorApp>
    private val activity get() = controller.get()

    @Before
    fun start() {
        server = HciStubServer.start()
        controller = Robolectric.buildActivity(TalnolorApp::class.java).setup()
        MainConfig.instance.set("BASE_QUERY", server.baseQuery)
    }

    @After
    fun stopServer() = server.stop()

    /**
     * Null until the fragment is shown and has its view. The ?. chain lets the callers poll this
     * without throwing.
     */
    private fun list() = activity.screen<PushCenterFragment>()?.requireView()?.findViewById<RecyclerView>(R.id.list_subscriptions)

    // Without the item animator, rows on their way out after a refresh are not counted among the children.
    private fun rows(): List<View> = list()?.run { itemAnimator = null; measure(0, 0); layout(0, 0, 1080, 4000); (0 until childCount).map { getChildAt(it) } }.orEmpty()

    /**
     * Reads a row's text by child view id. It throws if the row has no view with that id.
     */
    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** Stores a Mon-Fri subscription of the stand-in's first connection, under [key] and [checksum] when given. */
    private fun storeAbo(key: String? = null, checksum: String? = null): ConnectionPushAbo {
        // This is the same route as ROUTE, so the listed row's title can be matched against that
        // constant.
        val request = activity.tripRequest("Talstadt Universität", "Nordheim Bahnhof")
        val found = activity.firstConnection(request)
        // Without a key the found connection is stored unchanged. With the key "unknown" alone,
        // only the reconstruction key is replaced and checksumAnyDay is kept. With "unknown" and
        // "gone", both are replaced.
        val connection = key?.let { found.copy(reconstructionKey = it, _checksumAnyDay = checksum ?: found.checksumAnyDay) } ?: found
        val abo = ConnectionPushAbo(connection, request).apply { id = "17"; selectedWeekdays = booleanArrayOf(true, true, true, true, true, false, false) }
        // The store is written and waited for before the center opens, so the center's first load
        // already contains this row.
        runBlocking { PushAboRepositoryHolder.instance.storeAbos(listOf(abo)) }
        return abo
    }

    /** Opens the Push entry, taps the subscription's row, chooses Show in its dialog and Details in its messages. */
    /** Opens the listed alarm; returns the first rows' (title, details), read before the list's views are recycled. */
    private fun openListedAbo(): List<Pair<String, String>> {
        // Waiting for the ROUTE title, not just any row, makes sure the stored subscription has
        // been loaded and is not just the section header.
        controller.openEntry("push")
        waitFor { rows().any { it.text(R.id.text_push_title) == ROUTE } }
        val views = rows()
        // The texts are copied out before the click, because opening the next screen can rebind or
        // recycle these row views.
        val rows = views.take(2).map { it.text(R.id.text_push_title) to it.text(R.id.text_push_details) }
        // With a subscription listed, the empty notice must be gone.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.push_text_no_subscriptions).visibility)
        // views[1] is the subscription row under the header at index 0. Its dialog's positive
        // button leads to the message list.
        views[1].performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The Details button needs the subscription loaded into the list's model, so this waits
        // for the abo to be set first.
        waitFor { activity.screen<PushMessageListFragment>()?.viewModel?.abo?.value != null }
        activity.screen<PushMessageListFragment>()!!.detailsButton.performClick()
        return rows
    }

    @After
    fun deleteAbo() = runBlocking { PushAboRepositoryHolder.instance.aboStore.deleteAbo("17") }

    @Test
    fun aStoredConnectionAboIsListedWithItsRouteAndDaysAndOpensItsConnection() {
        val abo = storeAbo()
        val rows = openListedAbo()
        // The first two rows are the section header and then the stored route.
        assertEquals(listOf("Trip alarms", ROUTE), rows.map { it.first })
        assertEquals("Mon – Fri", rows[1].second)
        // The details screen loads its connection asynchronously, so this polls until one is
        // present.
        waitFor { activity.screen<ConnectionDetailsScreen>()?.currentConnection() != null }
        assertEquals(abo.connection.reconstructionKey, activity.screen<ConnectionDetailsScreen>()!!.currentConnection()!!.reconstructionKey)
    }

    @Test
    fun aConnectionThatCannotBeRebuiltIsFoundAgainByItsSearch() {
        // The reconstruction key is replaced by "unknown" while the checksum is kept. The test
        // expects the details to show a connection with the same checksumAnyDay but a new
        // reconstruction key, which is the connection found again by its search.
        val abo = storeAbo("unknown")
        openListedAbo()
        waitFor { activity.screen<ConnectionDetailsScreen>()?.currentConnection() != null }
        val opened = activity.screen<ConnectionDetailsScreen>()!!.currentConnection()!!
        assertEquals(abo.connection.checksumAnyDay, opened.checksumAnyDay)
        assertTrue(opened.reconstructionKey != "unknown")
    }

    @Test
    fun aConnectionTheServerNoLongerRunsIsToldAndNotOpened() {
        // Both the key and the checksum are changed, so neither lookup gives a connection. The
        // test expects a toast and no details screen.
        storeAbo("unknown", "gone")
        openListedAbo()
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("The connection could not be loaded.", ShadowToast.getTextOfLatestToast())
        assertNull(activity.screen<ConnectionDetailsScreen>())
    }

    @Test
    fun withNoSubscriptionTheEmptyNoticeShows() {
        controller.openEntry("push")
        // Even with no subscription the list has rows, such as the section headers, so a non-empty
        // list only shows that the load has finished.
        waitFor { rows().isNotEmpty() }
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.push_text_no_subscriptions).visibility)
        // Subscription titles contain the arrow of ROUTE, so no title with "→" means no
        // subscription is listed.
        assertTrue(rows().none { it.text(R.id.text_push_title).contains("→") })
    }

    @Test
    fun aRegionAlarmsEditOpensTheSubscriptionFormOnIt() {
        controller.openEntry("push")
        waitFor { rows().isNotEmpty() }
        // The region section lists what its model holds (the push store keeps no region alarms).
        val region = RegionPushAbo(7).apply { id = "r7"; regionName = "Talstadt" }
        // The model's groups are set directly, and the list reacts to that LiveData by showing the
        // region row.
        activity.screen<PushCenterFragment>()!!.pushViewModel.groups.value = listOf(AboWithEvents(region, emptyList()))
        waitFor { rows().any { it.text(R.id.text_push_title).startsWith("Talstadt") } }
        rows().first { it.text(R.id.text_push_title).startsWith("Talstadt") }.findViewById<View>(R.id.btn_push_entry_edit).performClick()
        waitFor { activity.screen<PushSubscribeScreen>()?.view != null }
        // The subscription form must hold the very region subscription that was edited, identified
        // here by its region id 7.
        assertEquals(7, (activity.screen<PushSubscribeScreen>()!!.viewModel.aboSource.value as RegionPushAbo).regionId)
    }

    @Test
    fun aFailedPauseIsToldOnceEvenWhenTheCenterIsShownAgain() {
        // The stand-in knows no push user without a subscription, so pausing fails and is told.
        controller.openEntry("push")
        waitFor { rows().isNotEmpty() }
        // The switch is clicked with no subscription stored, which makes the pause fail.
        activity.findViewById<View>(R.id.push_global_pause_switch).performClick()
        waitFor { ShadowToast.shownToastCount() > 0 }
        val told = ShadowToast.shownToastCount()
        // Back from the push history, the center's view is made anew.
        chooseMenu(R.string.haf_push_history)
        waitFor { activity.screen<PushHistoryFragment>() != null }
        // Going back rebuilds the center's view, which must not show the earlier failure toast a
        // second time.
        activity.viewNavigation.goBack()
        waitFor { rows().isNotEmpty() }
        assertEquals(told, ShadowToast.shownToastCount())
    }

    /** Chooses [title] among the push center's menu actions. */
    private fun chooseMenu(title: Int) {
        val center = activity.screen<PushCenterFragment>()!!
        // A RoboMenu stands in for the toolbar menu. The fragment inflates its items into it, and
        // the item is then found by its localized title and dispatched as if tapped.
        val menu = org.robolectric.fakes.RoboMenu(activity)
        center.onCreateOptionsMenu(menu, activity.menuInflater)
        center.onOptionsItemSelected(menu.findMenuItem(activity.getString(title)))
    }

    @Test
    fun aRowsOptionsShowTheAlarmsDetails() {
        storeAbo()
        controller.openEntry("push")
        waitFor { rows().any { it.text(R.id.text_push_title) == ROUTE } }
        // Index 1 is the stored subscription row, below the section header at index 0.
        rows()[1].findViewById<View>(R.id.btn_push_entry_options).performClick()
        // The dialog's list view is measured and laid out by hand, as in rows().
        val options = (ShadowDialog.getLatestDialog() as AlertDialog).listView.apply { measure(0, 0); layout(0, 0, 1080, 4000) }
        options.performItemClick(options, 1, 1) // Details
        // Both conditions are checked because the fragment's abo is set before the text views are
        // filled.
        waitFor { activity.screen<PushAboDetailsFragment>()?.abo != null && activity.findViewById<TextView>(R.id.text_push_details_kind).text.isNotEmpty() }
        val details = activity.findViewById<View>(R.id.text_push_details_kind).parent as View
        assertEquals(listOf("Trip alarm", ROUTE, "Repeat: Mon – Fri"),
            listOf(R.id.text_push_details_kind, R.id.text_push_details_route, R.id.text_push_details_days).map { details.text(it) })
    }

    @Test
    fun aReceivedMessageShowsInThePushHistory() {
        storeAbo()
        // The message is handed to the handler for subscription "17" as if it had come in from the
        // push service, before the center is opened.
        de.talnolor.notification.registration.PushRegistrationHandler.getInstance().onMessageReceived(activity, "17", "RE 7 is 10 minutes late")
        controller.openEntry("push")
        waitFor { rows().any { it.text(R.id.text_push_title) == ROUTE } }
        chooseMenu(R.string.haf_push_history)
        // A lambda, so each call looks up the current fragment and lays out its list afresh. It
        // yields null while the history is not yet shown.
        val history = { activity.screen<PushHistoryFragment>()?.recyclerView?.apply { measure(0, 0); layout(0, 0, 1080, 4000) } }
        waitFor { (history()?.childCount ?: 0) > 0 }
        val row = history()!!.getChildAt(0)
        // The history row shows the subscription's route as its title and the received message as
        // its details.
        assertEquals(ROUTE to "RE 7 is 10 minutes late", row.text(R.id.text_push_title) to row.text(R.id.text_push_details))
    }

    private companion object {
        /**
         * Built from the start and destination used in storeAbo, joined by an arrow.
         */
        const val ROUTE = "Talstadt Universität → Nordheim Bahnhof"
    }
}
