package talnolor

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import de.talnolor.android.R
import de.talnolor.app.MainConfig
import de.talnolor.data.ConnectionPushAbo
import de.talnolor.data.push.PushAboRepositoryHolder
import de.talnolor.main.TalnolorApp
import de.talnolor.stubs.hci.HciStubServer
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.fakes.RoboMenu

/** A connection subscribed from its details: saved by the form and listed in the push center. */
@RunWith(RobolectricTestRunner::class)
class PushSubscriptionTest {

    private lateinit var server: HciStubServer
    private lateinit var controller: ActivityController<TalnolorApp>
    private val activity get() = controller.get()
    private val abos get() = runBlocking { PushAboRepositoryHolder.instance.aboStore.getAbos() }

    @Before
    fun start() {
        server = HciStubServer.start()
        controller = Robolectric.buildActivity(TalnolorApp::class.java).setup()
        MainConfig.instance.set("BASE_QUERY", server.baseQuery)
    }

    @After
    fun stop() {
        abos.forEach { runBlocking { PushAboRepositoryHolder.instance.aboStore.deleteAbo(it.id) } }
        server.stop()
    }

    private fun rows(): List<View> = activity.screen<PushCenterFragment>()?.requireView()?.findViewById<RecyclerView>(R.id.list_subscriptions)
        ?.run { measure(0, 0); layout(0, 0, 1080, 4000); (0 until childCount).map { getChildAt(it) } }.orEmpty()

    /** Opens the details of the stand-in's first connection, chooses its trip alarm action and saves the form with delays watched. */
    private fun subscribeFromDetails() {
        val request = activity.tripRequest("Talstadt Universität", "Nordheim Bahnhof")
        val found = activity.firstConnection(request)
        val screen = ConnectionDetailsScreen().apply { setConnection(found); connectionRequest = request }
        activity.viewNavigation.show(screen, 7)
        shadowOf(Looper.getMainLooper()).idle()
        val menu = RoboMenu(activity)
        screen.onCreateOptionsMenu(menu, activity.menuInflater)
        screen.onOptionsItemSelected(menu.findMenuItem(activity.getString(R.string.haf_push_add_trip_alarm)))
        waitFor { activity.screen<PushSubscribeScreen>()?.view != null }
        activity.findViewById<ViewGroup>(R.id.type_checkboxes_container).getChildAt(1).performClick() // Delays
        activity.findViewById<View>(R.id.push_interval_save).performClick()
    }

    @Test
    fun aConnectionSubscribedFromItsDetailsIsListedInThePushCenter() {
        subscribeFromDetails()
        waitFor { abos.isNotEmpty() }
        val abo = abos.single() as ConnectionPushAbo
        assertEquals(listOf("DV"), abo.monitorFlags)
        controller.openEntry("push")
        waitFor { rows().any { it.findViewById<TextView>(R.id.text_push_title).text == ROUTE } }
        assertEquals(ROUTE, rows()[1].findViewById<TextView>(R.id.text_push_title).text.toString())
    }

    private companion object {
        const val ROUTE = "Talstadt Universität → Nordheim Bahnhof"
    }
}
