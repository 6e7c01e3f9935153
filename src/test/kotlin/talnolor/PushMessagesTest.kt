/*
 * Checks the unread marking of push messages. Messages are fed to
 * PushRegistrationHandler.onMessageReceived under a subscription id, and the tests then read the
 * drawer's Push entry, the repository's counters and the store's event list. The drawer entry
 * reads "Alerts •" while messages are unread and "Alerts" once they are read. One test reads them
 * by opening the subscription's message list and going back; the other calls resetNewEventCount on
 * the store directly. Ids 17 and 18 are deleted from the store after each test, before the server
 * stops.
 */
package talnolor

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import de.talnolor.android.R
import de.talnolor.app.MainConfig
import de.talnolor.data.ConnectionPushAbo
import de.talnolor.data.push.PushAboRepositoryHolder
import de.talnolor.main.TalnolorApp
import de.talnolor.notification.registration.PushRegistrationHandler
import de.talnolor.stubs.hci.HciStubServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/** Push messages received for a subscription: the drawer's Push entry is marked until they are read. */
@RunWith(RobolectricTestRunner::class)
class PushMessagesTest {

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
    fun stop() {
        // Both ids are deleted even when a test never stored a subscription under them, as the
        // second test never does.
        runBlocking { listOf("17", "18").forEach { PushAboRepositoryHolder.instance.aboStore.deleteAbo(it) } }
        server.stop()
    }

    /**
     * measure(0, 0) passes an unspecified size. The layout to 1080 by 4000 then makes the
     * RecyclerView create child views for the rows that fit, which are the only ones childCount
     * counts.
     */
    private fun RecyclerView.rows(): List<View> = run { measure(0, 0); layout(0, 0, 1080, 4000); (0 until childCount).map { getChildAt(it) } }

    /** The text of the drawer's Push entry. */
    private fun pushEntry(): String {
        // The drawer list is filled when the menu is shown, and the idle main looper lets that
        // finish before the list is read.
        activity.drawerManager!!.showMenu()
        ShadowLooper.idleMainLooper()
        // Rows that are not TextViews turn into the string "null" and never match. If no row
        // starts with "Alerts", first throws.
        return activity.findViewById<RecyclerView>(R.id.drawer_list).rows().map { (it as? TextView)?.text.toString() }.first { it.startsWith("Alerts") }
    }

    /**
     * The subscription id defaults to "17", the id that the first test stores.
     */
    private fun receive(message: String, aboId: String = "17") = PushRegistrationHandler.getInstance().onMessageReceived(activity, aboId, message)

    @Test
    fun theDrawerMarksUnreadMessagesUntilTheSubscriptionsMessageListIsLeft() {
        val request = activity.tripRequest("Talstadt Universität", "Nordheim Bahnhof")
        val abo = ConnectionPushAbo(activity.firstConnection(request), request).apply { id = "17" }
        runBlocking { PushAboRepositoryHolder.instance.storeAbos(listOf(abo)) }
        // No message has been received yet, so the entry shows no mark.
        assertEquals("Alerts", pushEntry())
        receive("RE 5 is 5 minutes late")
        receive("RE 5 is 10 minutes late")
        waitFor { pushEntry() == "Alerts •" }
        // Both messages are counted by the repository.
        assertEquals(2, PushAboRepositoryHolder.instance.repository.registeredMessageCount)

        controller.openEntry("push")
        val center = { activity.screen<PushCenterFragment>()?.requireView()?.findViewById<RecyclerView>(R.id.list_subscriptions)?.rows().orEmpty() }
        // More than one row means the header at index 0 plus the subscription at index 1.
        waitFor { center().size > 1 }
        center()[1].performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        val messages = { activity.screen<PushMessageListFragment>()?.view?.findViewById<RecyclerView>(R.id.list_push_messages)?.rows().orEmpty() }
        // Two rows, one for each received message.
        waitFor { messages().size == 2 }
        // Newest first: the later "10 minutes" message comes before the "5 minutes" one.
        assertEquals(listOf("RE 5 is 10 minutes late", "RE 5 is 5 minutes late"), messages().map { it.findViewById<TextView>(R.id.text_push_message).text.toString() })
        // Both messages are still marked new while the list is shown.
        assertEquals(listOf(View.VISIBLE, View.VISIBLE), messages().map { it.findViewById<View>(R.id.image_push_message_new).visibility })

        // Leaving the message list is what marks the messages read, so the count drops to zero
        // only after going back.
        activity.onBackPressedDispatcher.onBackPressed()
        waitFor { PushAboRepositoryHolder.instance.repository.messageCount == 0 }
        waitFor { pushEntry() == "Alerts" }
    }

    @Test
    fun readingOneSubscriptionLeavesTheOthersUnreadAndALaterMessageIsTheOnlyNewOne() {
        val store = PushAboRepositoryHolder.instance.aboStore
        receive("first")
        receive("second")
        // The message for "18" is received without any subscription stored under that id, and it
        // is still counted.
        receive("other", "18")
        assertEquals(3, PushAboRepositoryHolder.instance.repository.messageCount)
        runBlocking { store.resetNewEventCount("17") }
        // Three unread messages, minus the two for "17", leaves the one for "18".
        assertEquals(1, PushAboRepositoryHolder.instance.repository.messageCount)
        receive("third")
        val events = runBlocking { store.getEvents("17") }
        // Newest first, and only "third", received after the reset, is still new.
        assertEquals(listOf("third" to true, "second" to false, "first" to false), events.map { it.message to it.isNew })
        // Resetting "17" left the message for "18" new.
        assertEquals(listOf(true), runBlocking { store.getEvents("18") }.map { it.isNew })
    }
}
