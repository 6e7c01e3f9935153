/*
 * Runs push subscriptions end to end against an HciStubServer. The app's UI creates, edits,
 * pauses, snoozes and deletes trip and commuter alarms and channels, and the tests compare what
 * the server keeps for this device's push user with what the local push store holds. The abos,
 * userId and atServer getters query anew on each read, so waitFor blocks can poll them. Each test
 * either subscribes from a connection's details, adds a commuter alarm, or saves channels, then
 * drives the push center's rows, forms and dialogs. Some tests also tell the server which answer
 * to give, to check how a failure at the server is shown and handled.
 */
package talnolor

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.switchmaterial.SwitchMaterial
import de.talnolor.android.R
import de.talnolor.app.MainConfig
import de.talnolor.data.ConnectionPushAbo
import de.talnolor.data.push.PushAboRepositoryHolder
import de.talnolor.main.TalnolorApp
import de.talnolor.notification.registration.PushRegistrationHandler
import de.talnolor.stubs.hci.HciStubServer
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen
import de.talnolor.utils.DateTimeUtils
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.fakes.RoboMenu
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** A connection subscribed from its details: registered at the server (the stand-in), listed, edited, paused and deleted there too. */
@RunWith(RobolectricTestRunner::class)
class PushSubscriptionTest {

    private lateinit var server: HciStubServer
    private lateinit var controller: ActivityController<TalnolorApp>
    private val activity get() = controller.get()
    /**
     * Each read queries the store and blocks until it answers, so its result reflects the latest
     * writes.
     */
    private val abos get() = runBlocking { PushAboRepositoryHolder.instance.aboStore.getAbos() }
    private val userId get() = PushRegistrationHandler.getInstance().getUserId(activity)
    /**
     * Only the subscriptions that the server keeps for this device's push user.
     */
    private val atServer get() = server.subscriptions.of(userId)

    @Before
    fun start() {
        freshPushStore()
        freshViewModelFactory()
        server = HciStubServer.start()
        controller = Robolectric.buildActivity(TalnolorApp::class.java).setup()
        MainConfig.instance.set("BASE_QUERY", server.baseQuery)
        // Set before any test opens the center, where the pause test needs the global pause
        // switch.
        MainConfig.instance.set("PUSH_HIDE_GLOBAL_PUSH_PAUSE", "false")
    }

    @After
    fun stop() {
        DateTimeUtils.setSystemClock()
        // The list is read once and each subscription in it is deleted by id, so alarms added
        // during a test do not carry over to the next.
        abos.forEach { runBlocking { PushAboRepositoryHolder.instance.aboStore.deleteAbo(it.id) } }
        server.stop()
    }

    private fun rows(): List<View> = activity.screen<PushCenterFragment>()?.requireView()?.findViewById<RecyclerView>(R.id.list_subscriptions)
        ?.run { itemAnimator = null; measure(0, 0); layout(0, 0, 1080, 4000); (0 until childCount).map { getChildAt(it) } }.orEmpty()

    private fun save() = activity.findViewById<View>(R.id.push_interval_save).performClick()

    /** Opens the details of the stand-in's first connection, chooses its trip alarm action and saves the form with delays watched. */
    private fun subscribeFromDetails(): ConnectionPushAbo {
        val request = activity.tripRequest("Talstadt Universität", "Nordheim Bahnhof")
        val found = activity.firstConnection(request)
        val screen = ConnectionDetailsScreen().apply { setConnection(found); connectionRequest = request }
        // The looper is idled right after, so the screen's view exists before its menu is built.
        activity.viewNavigation.show(screen, 7)
        shadowOf(Looper.getMainLooper()).idle()
        val menu = RoboMenu(activity)
        screen.onCreateOptionsMenu(menu, activity.menuInflater)
        // The trip alarm action is found by its localized title in a RoboMenu that the screen has
        // filled.
        screen.onOptionsItemSelected(menu.findMenuItem(activity.getString(R.string.haf_push_add_trip_alarm)))
        waitFor { activity.screen<PushSubscribeScreen>()?.view != null }
        assertFalse(activity.findViewById<View>(R.id.push_interval_save).isEnabled) // nothing watched yet
        activity.findViewById<ViewGroup>(R.id.type_checkboxes_container).getChildAt(1).performClick() // Delays
        // The delay button's summary follows the minutes picked (SummaryObserver).
        val delay = activity.findViewById<TextView>(R.id.push_subscribe_delay)
        assertTrue(delay.text.toString(), delay.text.endsWith("\nAny delay"))
        delay.performClick()
        val choices = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        // Item 2 of the delay dialog is chosen, and its view is built from the adapter to be
        // passed as the clicked view. After the looper runs, the summary ends in "10 minutes"
        // instead of "Any delay".
        choices.performItemClick(choices.adapter.getView(2, null, choices), 2, 2)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(delay.text.toString(), delay.text.endsWith("\n10 minutes"))
        save()
        waitFor { abos.isNotEmpty() }
        // Exactly one subscription must be stored, or single throws.
        return abos.single() as ConnectionPushAbo
    }

    /** The push center with the subscription listed. */
    private fun openCenter(): PushCenterFragment {
        controller.openEntry("push")
        // Waiting for the route title, and not just any row, makes sure the stored subscription is
        // listed.
        waitFor { rows().any { it.findViewById<TextView>(R.id.text_push_title).text == ROUTE } }
        return activity.screen<PushCenterFragment>()!!
    }

    @Test
    fun aConnectionSubscribedFromItsDetailsIsRegisteredAtTheServerAndListed() {
        val abo = subscribeFromDetails()
        val kept = atServer.single()
        // The server keeps the id as a number, and the app keeps the same id as a string.
        assertEquals(kept.id.toString(), abo.id)
        // The subscription posted to the server carries the connection's reconstruction key in
        // ctxRecon.
        assertEquals(abo.connection.reconstructionKey, kept.body["ctxRecon"]!!.jsonPrimitive.content)
        assertEquals(listOf("conSubscr", "MONITORING"), listOf(kept.kind, kept.status))
        openCenter()
        assertEquals(ROUTE, rows()[1].findViewById<TextView>(R.id.text_push_title).text.toString())
    }

    @Test
    fun aReloadedTripWithAnAlarmIsRegisteredAnewAtTheServer() {
        val abo = subscribeFromDetails()
        waitFor { activity.screen<PushSubscribeScreen>() == null }
        // Toasts are cleared so that only the one caused by the reload is read.
        ShadowToast.reset()
        // Pulled down, the details post the alarm of the trip as it is now (ConnectionDetailsTask): the server keeps it under its id.
        activity.screen<ConnectionDetailsScreen>()!!.reloadConnection()
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(activity.getString(R.string.haf_push_edit_success), ShadowToast.getTextOfLatestToast())
        // Registering again keeps a single subscription under the same id at the server.
        assertEquals(abo.id, atServer.single().id.toString())
    }

    @Test
    fun theAlternativesOfASubscribedConnectionAreSearchedOnFromWhereItsTravellerIs() {
        MainConfig.instance.set("PUSH_ALTERNATIVES_USE_SOT", "true")
        // The clock is set before subscribing, so the alarm is made for that day.
        setClock(today(7, 30))
        subscribeFromDetails()
        openCenter()
        rows()[1].performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor { activity.screen<PushMessageListFragment>()?.viewModel?.abo?.value != null }
        // 08:50: the 08:36 tram has reached the Hauptbahnhof, where the 09:00 RE 7 goes on.
        setClock(today(8, 50))
        activity.screen<PushMessageListFragment>()!!.alternativesButton.performClick()
        waitFor { activity.departures().isNotEmpty() }
        assertEquals("09:00", activity.departures().first())
    }

    @Test
    fun weekdaysEditedAndADeleteThroughTheRowsControlsReachTheServer() {
        val abo = subscribeFromDetails()
        openCenter()
        rows()[1].findViewById<View>(R.id.btn_push_entry_edit).performClick()
        waitFor { activity.screen<PushSubscribeScreen>()?.view != null }
        activity.findViewById<View>(R.id.push_subscribe_repeat).performClick()
        val days = (ShadowDialog.getLatestDialog() as AlertDialog).listView.apply { measure(0, 0); layout(0, 0, 1080, 4000) }
        // Positions in the dialog run Monday first: 0 is Monday and 5 is Saturday.
        days.performItemClick(days, 0, 0) // Monday
        days.performItemClick(days, 5, 5) // Saturday
        save()
        waitFor { activity.screen<PushSubscribeScreen>() == null }
        // The weekdays string holds one character per day, Monday first, so Monday and Saturday
        // give "1000010".
        assertEquals("1000010", atServer.single().body["serviceDays"]!!.jsonObject["weekdays"]!!.jsonPrimitive.content)
        // Editing keeps the subscription's id and its ["DV"] flags.
        assertEquals(listOf(abo.id, listOf("DV")), abos.single().let { listOf(it.id, it.monitorFlags) })

        openCenter()
        assertEquals("Mon, Sat", rows()[1].findViewById<TextView>(R.id.text_push_details).text.toString())
        rows()[1].findViewById<View>(R.id.btn_push_entry_delete).performClick()
        // The looper is idled so the confirmation dialog is shown before its positive button is
        // read.
        shadowOf(Looper.getMainLooper()).idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor { abos.isEmpty() }
        // The delete reaches both sides: the server and the local store are both empty.
        assertTrue(atServer.isEmpty() && abos.isEmpty())
    }

    @Test
    fun theTripAlarmActionOfASubscribedConnectionEditsItsAlarmAtTheServer() {
        val abo = subscribeFromDetails()
        // The subscribe screen may still be closing when the subscription is stored.
        waitFor { activity.screen<ConnectionDetailsScreen>() != null }
        val screen = activity.screen<ConnectionDetailsScreen>()!!
        val menu = RoboMenu(activity)
        screen.onCreateOptionsMenu(menu, activity.menuInflater)
        screen.onOptionsItemSelected(menu.findMenuItem(activity.getString(R.string.haf_push_add_trip_alarm)))
        waitFor { activity.screen<PushSubscribeScreen>()?.view != null }
        // The connection already has an alarm, so the action opens the form in edit mode instead
        // of adding a second alarm.
        assertTrue(activity.screen<PushSubscribeScreen>()!!.viewModel.isEditMode)
        activity.findViewById<View>(R.id.push_subscribe_repeat).performClick()
        val days = (ShadowDialog.getLatestDialog() as AlertDialog).listView.apply { measure(0, 0); layout(0, 0, 1080, 4000) }
        // Position 6 is Sunday.
        days.performItemClick(days, 6, 6) // Sunday
        save()
        waitFor { activity.screen<PushSubscribeScreen>() == null }
        // Both the server and the store still hold one subscription, under the original id.
        assertEquals(listOf(abo.id) to listOf(abo.id), atServer.map { it.id.toString() } to abos.map { it.id })
        // Character 6 of the weekdays string is Sunday, which is now set.
        assertEquals('1', atServer.single().body["serviceDays"]!!.jsonObject["weekdays"]!!.jsonPrimitive.content[6])
    }

    @Test
    fun pausingAllPausesThePushUserAtTheServerUntilResumed() {
        subscribeFromDetails()
        val center = openCenter()
        val pause = activity.findViewById<SwitchMaterial>(R.id.push_global_pause_switch)
        pause.performClick()
        // The pause is through once the model has its outcome; a switch set before is not sent (pausePush).
        waitFor { center.pushViewModel.pushEnabled.value == false }
        // Once paused, the switch text changes and the server no longer reports the push user as
        // active.
        assertEquals("Alarms paused" to false, pause.text.toString() to server.subscriptions.isActive(userId))
        pause.performClick()
        waitFor { center.pushViewModel.pushEnabled.value == true }
        // A second click resumes the user, at the server and in the switch text.
        assertEquals("Alarms active" to true, pause.text.toString() to server.subscriptions.isActive(userId))
    }

    @Test
    fun aSubscriptionTheServerDoesNotKnowIsToldAndDroppedHere() {
        val abo = subscribeFromDetails()
        server.subscriptions.answer("SubscrDelete", kotlinx.serialization.json.buildJsonObject {
            // The server is told which answer to give to a subscription delete for this user and
            // subscription. The id is sent as a number, and toInt throws if the stored id is not
            // numeric.
            put("userId", kotlinx.serialization.json.JsonPrimitive(userId)); put("subscrId", kotlinx.serialization.json.JsonPrimitive(abo.id.toInt()))
        })
        val center = openCenter()
        // The edit is triggered through the handler with the first group in the model, not through
        // a row click.
        center.TripAlarmHandler().onItemEdit(center.pushViewModel.pushGroups.value!!.first())
        waitFor { activity.screen<PushSubscribeScreen>()?.view != null }
        // Child 0 of the type boxes is checked before saving.
        activity.findViewById<ViewGroup>(R.id.type_checkboxes_container).getChildAt(0).performClick()
        save()
        waitFor { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("No such subscription", dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        // The server's answer leads to the subscription being dropped from the local store, while
        // the form stays open under the error dialog.
        assertTrue(abos.isEmpty() && activity.screen<PushSubscribeScreen>() != null)
    }

    /** From the push center's "Add commuter alarm", a 07:30 to 08:30 alarm from Talstadt Universität to Nordheim Bahnhof, saved. */
    private fun addCommuterAlarm() {
        // The clock is set first so the form's times start from 07:30.
        setClock(today(7, 30))
        controller.openEntry("push")
        waitFor { rows().any { it.findViewById<TextView>(R.id.text_push_title).text == "Commuter alarms" } }
        // The details text of the "Commuter alarms" header row is what opens the add screen.
        rows().first { it.findViewById<TextView>(R.id.text_push_title).text == "Commuter alarms" }.findViewById<View>(R.id.text_push_details).performClick()
        waitFor { activity.screen<AddAlarmScreen>()?.view != null }
        activity.findViewById<View>(R.id.input_start).performClick()
        activity.pickLocation("Talstadt Uni", "Talstadt Universität")
        activity.findViewById<View>(R.id.input_target).performClick()
        activity.pickLocation("Nordheim", "Nordheim Bahnhof")
        activity.findViewById<View>(R.id.btn_add_alarm_commuter).performClick()
        waitFor { activity.screen<PushSubscribeScreen>()?.view != null }
        activity.findViewById<ViewGroup>(R.id.type_checkboxes_container).getChildAt(1).performClick() // Delays
        save()
        waitFor { abos.isNotEmpty() }
    }

    @Test
    fun aCommuterAlarmAddedInThePushCenterIsRegisteredAtTheServerAndListed() {
        addCommuterAlarm()
        val kept = atServer.single()
        // Only the first four characters of the time, the hours and minutes, are compared. An
        // interval of 60 is the span from 07:30 to 08:30 in minutes.
        assertEquals(listOf("intvlSubscr", "0730", "60"), listOf(kept.kind, kept.body["time"]!!.jsonPrimitive.content.take(4), kept.body["interval"]!!.jsonPrimitive.content))
        assertEquals(kept.id.toString(), abos.single().id)
        val titles = openCenter().let { rows().map { it.findViewById<TextView>(R.id.text_push_title).text.toString() } }
        // The commuter alarm is listed in the row right after its section header.
        assertEquals(ROUTE, titles[titles.indexOf("Commuter alarms") + 1])
    }

    /** Opens the push center's channels and saves [name] as this device's channel. */
    private fun saveChannel(name: String) {
        controller.openEntry("push")
        val center = activity.screen<PushCenterFragment>()!!
        val menu = RoboMenu(activity)
        center.onCreateOptionsMenu(menu, activity.menuInflater)
        center.onOptionsItemSelected(menu.findMenuItem(activity.getString(R.string.haf_push_channels)))
        waitFor { activity.screen<PushChannelsFragment2>()?.view != null }
        val screen = activity.screen<PushChannelsFragment2>()!!.requireView()
        screen.findViewById<android.widget.EditText>(R.id.push_edit_own_channel).setText(name)
        screen.findViewById<View>(R.id.push_channels_save).performClick()
        // The save is done once the channel stored for this user has the new name.
        waitFor { ChannelDatabase.getChannelForUser(userId)?.name == name }
    }

    @Test
    fun aSecondAlarmOpenedInTheSameFormKeepsOnlyItsOwnChannels() {
        // POST_NOTIFICATIONS is granted first, and the same is done before each use of the channel
        // screens in this file.
        shadowOf(activity.application).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS)
        saveChannel("Phone")
        // After one save the table holds exactly one channel, so single yields Phone's id.
        val phone = ChannelDatabase.getChannels(activity, "SELECT * FROM channels").single().id
        val model = PushEditViewModel(activity.application)
        val request = activity.tripRequest("Talstadt Universität", "Nordheim Bahnhof")
        model.loadAbo(de.talnolor.data.IntervalPushAbo(request).apply { subscribedChannelIds = listOf(phone) }, true)
        // The second load gives a subscription with no channel ids. The built subscription must
        // not keep Phone from the first load.
        model.loadAbo(de.talnolor.data.IntervalPushAbo(request), true)
        shadowOf(Looper.getMainLooper()).idle()
        // buildAbo()!! throws if the model cannot build a subscription.
        assertEquals(emptyList<String>(), model.buildAbo()!!.subscribedChannelIds)
    }

    /** The channels that the channel list shows, after Phone and then Tablet were saved as this device's channel. */
    private fun listedChannels(): List<View> {
        shadowOf(activity.application).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS)
        saveChannel("Phone")
        // Saving Tablet second makes it this device's channel, and Phone moves to the list of
        // other channels.
        saveChannel("Tablet")
        controller.openEntry("push")
        activity.screen<PushCenterFragment>()!!.getNavController().show(PushChannelsFragment2(), 7)
        waitFor { activity.screen<PushChannelsFragment2>()?.view != null }
        // A lambda, so each call looks up the current list again and lays it out afresh.
        val list = { activity.screen<PushChannelsFragment2>()!!.requireView().findViewById<RecyclerView>(R.id.push_recyclerview_channels).apply { measure(0, 0); layout(0, 0, 1080, 4000) } }
        waitFor { list().childCount > 0 }
        return (0 until list().childCount).map { list().getChildAt(it) }
    }

    @Test
    fun aChannelSavedHereIsRegisteredAtTheServerAndRemovedThroughTheList() {
        val rows = listedChannels()
        val own = activity.screen<PushChannelsFragment2>()!!.requireView().findViewById<TextView>(R.id.push_edit_own_channel).text.toString()
        // The list shows only Phone, while Tablet, the device's own channel, sits in the edit
        // field.
        assertEquals("Phone" to "Tablet", rows.single().findViewById<TextView>(R.id.text_push_channel_name).text.toString() to own)
        rows.single().findViewById<View>(R.id.btn_push_delete_channel).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "Channel removed" }
        // The server now maps this user's channels to Tablet alone.
        assertEquals(listOf("Tablet"), server.subscriptions.channelsOf(userId).values.toList())
        assertEquals(listOf("Tablet"), ChannelDatabase.getChannels(activity, "SELECT * FROM channels").map { it.name })
    }

    @Test
    fun aChannelTheServerNoLongerHasIsToldAndKept() {
        val rows = listedChannels()
        // channelsOf maps channel id to name, so this picks the single id whose name is Phone.
        val phone = server.subscriptions.channelsOf(userId).filterValues { it == "Phone" }.keys.single()
        server.subscriptions.answer("SubscrChannelDelete", kotlinx.serialization.json.buildJsonObject {
            // The server is told which answer to give when this user's Phone channel is deleted.
            put("userId", kotlinx.serialization.json.JsonPrimitive(userId)); put("channelId", kotlinx.serialization.json.JsonPrimitive(phone))
        })
        ShadowToast.reset()
        rows.single().findViewById<View>(R.id.btn_push_delete_channel).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("The channel could not be removed.", ShadowToast.getTextOfLatestToast())
        // Both channels are still in the local table. The names are sorted so the comparison does
        // not depend on the query's row order.
        assertEquals(listOf("Phone", "Tablet"), ChannelDatabase.getChannels(activity, "SELECT * FROM channels").map { it.name }.sorted())
    }

    @Test
    fun aCommuterAlarmSnoozedForTodayInItsOverviewIsSnoozedAtTheServer() {
        addCommuterAlarm()
        openCenter()
        val titles = rows().map { it.findViewById<TextView>(R.id.text_push_title).text.toString() }
        // The commuter alarm's row follows its section header.
        rows()[titles.indexOf("Commuter alarms") + 1].performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor { activity.screen<PushMessageListFragment>()?.viewModel?.abo?.value != null }
        activity.screen<PushMessageListFragment>()!!.detailsButton.performClick()
        val pause = { activity.screen<ConnectionOverviewScreen>()?.view?.findViewById<SwitchMaterial>(R.id.switch_push_pause_today) }
        // The switch shows before the overview's model has the alarm; it acts on that alarm.
        waitFor { pause()?.visibility == View.VISIBLE && activity.screen<ConnectionOverviewScreen>()!!.getPushModel().aboSource.value != null }
        pause()!!.performClick()
        // The snooze reaches the server as SNOOZED_TODAY and marks the stored subscription as
        // paused.
        waitFor { atServer.single().status == "SNOOZED_TODAY" && abos.single().isPaused }
        assertEquals("SNOOZED_TODAY" to true, atServer.single().status to abos.single().isPaused)
    }

    @Test
    fun aCommuterAlarmEditedInItsFormKeepsItsNewDaysAtTheServer() {
        addCommuterAlarm()
        shadowOf(activity.application).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS)
        openCenter()
        val titles = rows().map { it.findViewById<TextView>(R.id.text_push_title).text.toString() }
        rows()[titles.indexOf("Commuter alarms") + 1].findViewById<View>(R.id.btn_push_entry_edit).performClick()
        // Editing a commuter alarm opens PushFragment, not PushSubscribeScreen.
        waitFor { activity.screen<PushFragment>()?.view != null }
        assertEquals(ROUTE, activity.findViewById<TextView>(R.id.push_interval_header).text.toString())
        activity.findViewById<View>(R.id.push_interval_repeat).performClick()
        val days = (ShadowDialog.getLatestDialog() as AlertDialog).listView.apply { measure(0, 0); layout(0, 0, 1080, 4000) }
        days.performItemClick(days, 0, 0) // Monday
        activity.findViewById<View>(R.id.push_interval_save).performClick()
        // The note shows on the screen gone back to, for a short while only: it is read while it shows.
        var saved: String? = null
        waitFor {
            activity.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.let { saved = it.text.toString() }
            activity.screen<PushFragment>() == null && saved != null
        }
        // Either the setup or the edit success note is accepted.
        assertTrue(saved in listOf(R.string.haf_push_setup_success, R.string.haf_push_edit_success).map(activity::getString))
        // Commuter alarms carry their days under period, not under serviceDays: Monday only gives
        // "1000000".
        assertEquals("1000000", atServer.single().body["period"]!!.jsonObject["weekdays"]!!.jsonPrimitive.content)
        assertEquals(listOf(true, false, false, false, false, false, false), abos.single().selectedWeekdays.toList())
    }

    private companion object {
        /**
         * Built from the start and destination used throughout this file, joined by an arrow.
         */
        const val ROUTE = "Talstadt Universität → Nordheim Bahnhof"
    }
}
