package talnolor

import android.content.Context
import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import de.talnolor.android.R
import de.talnolor.app.menu.NavigationActionProvider
import de.talnolor.data.Connection
import de.talnolor.data.Location
import de.talnolor.data.request.location.TalnolorLocationRequestParams
import de.talnolor.main.TalnolorApp
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen
import de.talnolor.utils.DateTimeUtils
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.fakes.RoboMenu
import java.time.Clock
import java.time.Duration
import java.time.LocalTime
import java.time.ZonedDateTime
import java.util.Calendar

/**
 * Runs the main looper (typing delays, posted results) until [check] holds, for at most ten seconds of
 * the looper's clock; the stand-ins answer on their own threads, so real time passes between the steps.
 */
internal fun waitFor(check: () -> Boolean) {
    repeat(100) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        if (check()) return
        Thread.sleep(100)
    }
}

/** The topmost shown screen of type [T]. */
internal inline fun <reified T : BaseScreenFragment> FragmentActivity.screen(): T? =
    supportFragmentManager.fragments.filterIsInstance<T>().lastOrNull { it.view != null }

/** Chooses the menu entry [tag] as a tap does: its action restarts the activity on its stack. */
internal fun ActivityController<TalnolorApp>.openEntry(tag: String) {
    NavigationActionProvider.getActionByTag(tag)!!.execute(get())
    // An action that opens no stack of the app (e.g. the SDK ticket shop) starts no activity.
    shadowOf(get()).nextStartedActivity?.let { newIntent(it) }
    shadowOf(Looper.getMainLooper()).idle()
}

/** Types [typed] into the open location search and picks the found location named [name]. */
internal fun FragmentActivity.pickLocation(typed: String, name: String) {
    shadowOf(Looper.getMainLooper()).idle()
    screen<LocationSearchFragment>()!!.inputEditText!!.setText(typed)
    val list = { screen<LocationSearchFragment>()?.requireView()?.findViewById<RecyclerView>(R.id.list_location_results) }
    fun RecyclerView.rows() = apply { measure(0, 0); layout(0, 0, 1080, 4000) }.let { rv -> (0 until rv.childCount).map { rv.getChildAt(it) } }
    fun row() = list()?.rows()?.firstOrNull { it.findViewById<TextView>(R.id.text_location_name)?.text == name }
    waitFor { row() != null }
    row()!!.performClick()
    waitFor { screen<LocationSearchFragment>() == null }
}

/** The stop names that the journey details list shows, in order. */
internal fun JourneyDetailsScreen2.stopNames(): List<String> {
    val list = detailsFragment?.view?.findViewById<RecyclerView>(R.id.rv_journey_details) ?: return emptyList()
    list.measure(0, 0)
    list.layout(0, 0, 1080, 4000)
    return (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(R.id.text_stop_name)?.text?.toString() }
}

/** The location that the stand-in's location search finds first for [name]. */
internal fun Context.station(name: String): Location = runBlocking {
    createLocationRepository(this@station).search(TalnolorLocationRequestParams().apply { location = Location(name, 1) }).getOrThrow().first()
}

/** A trip search from [from] to [to] after 07:55 today. */
internal fun Context.tripRequest(from: String, to: String): ConnectionRequest {
    val time = TalnolorDateTime().apply {
        setField(Calendar.HOUR_OF_DAY, 7)
        setField(Calendar.MINUTE, 55)
    }
    return ConnectionRequest(station(from), station(to), time)
}

/** The first connection that the planner's data source finds for [request]. */
internal fun Context.firstConnection(request: ConnectionRequest): Connection =
    runBlocking { HciConnectionDataSource(this@firstConnection).search(request) }.getOrThrow().getConnection(0)

/** The push store (and the push user it names) would keep the first test's application: it is made anew for this one. */
internal fun freshPushStore() {
    de.talnolor.data.push.PushAboRepositoryHolder::class.java.getDeclaredField("holder").apply { isAccessible = true }.set(null, null)
    de.talnolor.data.push.PushAboRepositoryHolder.initializeRepository(org.robolectric.RuntimeEnvironment.getApplication())
}

/** The library's view model factory keeps the first application it saw; each test has its own. */
internal fun freshViewModelFactory() =
    androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("_instance").apply { isAccessible = true }.set(null, null)

/** [hour]:[minute] today. */
internal fun today(hour: Int, minute: Int): ZonedDateTime = ZonedDateTime.now().with(LocalTime.of(hour, minute))

/** Fixes the app's clock at [time]; the test's end sets the system clock back (DateTimeUtils.setSystemClock). */
internal fun setClock(time: ZonedDateTime) = DateTimeUtils.setClock(Clock.fixed(time.toInstant(), time.zone))

/** Shows the details of the stand-in's 08:36 Tram 2 / RE 7 connection and chooses its menu action [title]. */
internal fun TalnolorApp.chooseDetailsAction(title: Int) {
    val screen = ConnectionDetailsScreen()
    screen.setConnection(firstConnection(tripRequest("Talstadt Universität", "Nordheim Bahnhof")))
    viewNavigation.show(screen, 7)
    shadowOf(Looper.getMainLooper()).idle()
    val menu = RoboMenu(this)
    screen.onCreateOptionsMenu(menu, menuInflater)
    screen.onOptionsItemSelected(menu.findMenuItem(getString(title)))
}
