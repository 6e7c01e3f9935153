/*
 * Drives the connection planner of TalnolorApp against an HciStubServer. openPlanner picks a start
 * and a target and sets a departure of 07:55 today. The tests then change options such as change
 * time, product filter, profiles and vias through OptionsScreen and ViaEditScreen, and check the
 * departures that search reads from ConnectionOverviewScreen. start() puts an empty request into
 * ConnectionRequestStore and resets the history, and stop() turns the via button setting off
 * again, so that nothing carries over between tests. After each tap that navigates or opens a
 * dialog, idle() runs the main looper's queued tasks, so that the next screen or dialog exists
 * before it is read. One test builds a ViaOptionSection on its own to check which listener a tap
 * reaches.
 */
package talnolor

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import de.talnolor.android.R
import de.talnolor.app.MainConfig
import de.talnolor.data.history.History
import de.talnolor.main.TalnolorApp
import de.talnolor.stubs.hci.HciStubServer
import de.talnolor.stubs.hci.Line
import de.talnolor.stubs.hci.Timetable
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen
import de.talnolor.ui.planner.screen.ConnectionRequestScreen
import de.talnolor.ui.planner.screen.ViaEditScreen
import de.talnolor.ui.draganddrop.view.RequestInputField
import de.talnolor.ui.view.ComplexButton
import de.talnolor.ui.view.ConnectionView
import de.talnolor.ui.view.ExpandView
import de.talnolor.ui.view.StopLineView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import android.widget.EditText
import android.widget.LinearLayout
import de.talnolor.data.request.options.ui.OptionUiDefinition
import de.talnolor.data.request.options.ui.OptionUiGroup
import java.util.Calendar

/** The planner's options screen and via editor, opened from its request form: options and vias that change the trips the stand-in finds. */
@RunWith(RobolectricTestRunner::class)
class PlannerOptionsTest {

    private lateinit var server: HciStubServer
    private lateinit var controller: ActivityController<TalnolorApp>
    /**
     * A getter, because the controller is assigned in start() and replaced state after recreate()
     * is read through it.
     */
    private val activity get() = controller.get()

    @Before
    fun start() {
        server = HciStubServer.start()
        controller = Robolectric.buildActivity(TalnolorApp::class.java).setup()
        // Set after setup(), because the base query is read only when a search is made.
        MainConfig.instance.set("BASE_QUERY", server.baseQuery)
        // A fresh request with no start, target or options, so that options set by an earlier test
        // do not reach this one.
        ConnectionRequestStore.holder.set(ConnectionRequest(null, null, null))
        // The history repositories are reset for every test as well.
        History.resetRepositories()
    }

    @After
    fun stop() {
        server.stop()
        // The settings outlive a test.
        MainConfig.instance.set("SHOW_VIA_BUTTON_CONNECTION_REQUEST", "false")
    }

    private inline fun <reified T : BaseScreenFragment> screen(): T? = activity.screen()

    /**
     * Runs every task queued on the main looper, which the taps below use to change screens and
     * show dialogs.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The planner with [from] and [to] picked, searching from 07:55 today. */
    private fun openPlanner(from: String, to: String) {
        // Both location fields are filled by typing the first five characters of the name and then
        // choosing the full name.
        controller.openEntry("connection")
        screen<ConnectionRequestScreen>()!!.requireView().findViewById<TextView>(R.id.input_start).performClick()
        activity.pickLocation(from.take(5), from)
        screen<ConnectionRequestScreen>()!!.requireView().findViewById<TextView>(R.id.input_target).performClick()
        activity.pickLocation(to.take(5), to)
        // Sets the request's time to 07:55, which the expected departures of the tests rely on.
        screen<ConnectionRequestScreen>()!!.setDate(TalnolorDateTime().apply {
            setField(Calendar.HOUR_OF_DAY, 7)
            setField(Calendar.MINUTE, 55)
        })
    }

    private fun openOptions(): OptionsScreen {
        // The return type makes screen() look up an OptionsScreen, and !! fails if the tap opened
        // none.
        screen<ConnectionRequestScreen>()!!.requireView().findViewById<View>(R.id.button_options).performClick()
        idle()
        return screen()!!
    }

    private fun back() {
        // Goes back the way the system back button does; idle() then lets the previous screen
        // show.
        activity.onBackPressedDispatcher.onBackPressed()
        idle()
    }

    /**
     * Flattens a view tree depth first, each view ahead of its children, so that text can be
     * searched anywhere on a screen.
     */
    private fun views(view: View): List<View> = listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    /**
     * Matches by prefix because option entries show their value after the label, as "label:
     * value"; first() throws when no text matches.
     */
    private fun OptionsScreen.viewWithText(prefix: String): TextView =
        views(requireView()).filterIsInstance<TextView>().first { it.text.startsWith(prefix) }

    /** The departures of the overview's rows, after a search from the request form. */
    private fun search(): List<String> {
        // The search is started from the request form, which must be the current screen.
        screen<ConnectionRequestScreen>()!!.requireView().findViewById<View>(R.id.button_search).performClick()
        fun departures(): List<String> {
            val list = screen<ConnectionOverviewScreen>()?.requireView()?.findViewById<RecyclerView>(R.id.list_connection) ?: return emptyList()
            // The width is exact and the height unspecified; the 6000-pixel layout leaves room for
            // all the overview's rows.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0)
            list.layout(0, 0, 1080, 6000)
            // Only ConnectionView rows hold a trip, and other rows of the list are skipped.
            return (0 until list.childCount).map { list.getChildAt(it) }.filterIsInstance<ConnectionView>()
                .map { it.findViewById<TextView>(R.id.stoptime_departure).text.toString() }
        }
        // The results arrive asynchronously, so the departures are read again until the list has
        // rows.
        waitFor { departures().isNotEmpty() }
        return departures()
    }

    @Test
    fun aLongerChangeTimeChosenInTheOptionsGivesAnEarlierTramToTheTrain() {
        openPlanner("Talstadt Universität", "Nordheim Bahnhof")
        val options = openOptions()
        // The change times are a group of their own, shown as a button that opens them.
        (options.viewWithText(activity.getString(R.string.haf_option_group_changes)) as ComplexButton).performClick()
        idle()
        val group = screen<OptionsScreen>()!!
        // Opening the group shows a new OptionsScreen with only the group's entries, not the same
        // screen again.
        assertTrue(group !== options)
        group.viewWithText(activity.getString(R.string.haf_option_min_change_time)).performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // Entry 3 of the change-time list is the 20-minute choice, as the label check below
        // confirms.
        shadowOf(dialog.listView).performItemClick(3)
        idle()
        assertEquals("${activity.getString(R.string.haf_option_min_change_time)}: ${activity.getString(R.string.haf_option_change_time_20)}",
            group.viewWithText(activity.getString(R.string.haf_option_min_change_time)).text.toString())

        // Two steps back: from the group to the options screen, then to the request form, which
        // carries the chosen option.
        back()
        back()
        // The option travels to the shared request as minChgTime = 20.
        assertEquals(20, ConnectionRequestStore.holder.get()!!.getOption<Int>("minChgTime"))
        // The 08:36 tram leaves 16 minutes for the 09:00 train; with 20 minutes the 08:16 one is taken.
        assertEquals("08:16", search().first())
    }

    @Test
    fun withTramsUntickedTheOptionsStillFindABus() {
        // Our own timetable: a bus (product bits 2) from the university to Bergdorf beside the trams.
        server.stop()
        server = HciStubServer.start(timetable = Timetable.load().run {
            Timetable(places, lines + Line("Bus 40", 2, "Bergdorf Kirche", listOf("8000004", "8000006"), listOf(0, 15), listOf(485)), messages, fares)
        })
        // The new server has its own base query, which the config must point to.
        MainConfig.instance.set("BASE_QUERY", server.baseQuery)
        openPlanner("Talstadt Universität", "Bergdorf Kirche")
        // Tapping the "Trams" entry unticks trams, so the search can only find the bus.
        openOptions().viewWithText("Trams").performClick()
        back()
        // The single 08:05 result is the bus, since every tram is excluded.
        assertEquals(listOf("08:05"), search())
    }

    /** Chooses entry [index] of the options screen's profile list. */
    private fun OptionsScreen.chooseProfile(index: Int) {
        // The profile button opens a list dialog, and the item tap picks from it.
        profileButton!!.performClick()
        shadowOf((ShadowDialog.getLatestDialog() as AlertDialog).listView).performItemClick(index)
        idle()
    }

    @Test
    fun theChangeTimesScreenStaysItselfOnTheWholeScreensOptionsWhenTheActivityIsRecreated() {
        openPlanner("Talstadt Universität", "Nordheim Bahnhof")
        // The profile is stored before the options screen opens, so it is entry 0 of that screen's
        // list.
        OptionProfileStore.add("Long changes", ConnectionRequest(null, null, null).apply { setOption("minChgTime", 20, false) })
        val options = openOptions()
        options.chooseProfile(0)
        (options.viewWithText(activity.getString(R.string.haf_option_group_changes)) as ComplexButton).performClick()
        idle()
        // Recreating the activity must bring back the group screen on the same options, not the
        // full options screen.
        controller.recreate()
        idle()
        val group = screen<OptionsScreen>()!!
        // Still only the group's entries (no profile button), on the whole screen's options that the profile set.
        assertEquals(null, group.profileButton)
        assertEquals("${activity.getString(R.string.haf_option_min_change_time)}: ${activity.getString(R.string.haf_option_change_time_20)}",
            group.viewWithText(activity.getString(R.string.haf_option_min_change_time)).text.toString())
    }

    @Test
    fun optionsKeptAsAProfileComeBackWhenItIsChosen() {
        openPlanner("Talstadt Universität", "Nordheim Bahnhof")
        val options = openOptions()
        (options.viewWithText(activity.getString(R.string.haf_option_group_changes)) as ComplexButton).performClick()
        idle()
        screen<OptionsScreen>()!!.viewWithText(activity.getString(R.string.haf_option_min_change_time)).performClick()
        shadowOf((ShadowDialog.getLatestDialog() as AlertDialog).listView).performItemClick(3)
        idle()
        back()

        // No profile is stored yet: the list offers none and keeping the options as one.
        options.chooseProfile(1)
        val save = ShadowDialog.getLatestDialog() as AlertDialog
        // The save dialog's first text field takes the profile's name.
        views(save.window!!.decorView).filterIsInstance<EditText>().first().setText("Long changes")
        save.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        // The button shows the profile label and, on a second line, the active profile's name.
        assertEquals("${activity.getString(R.string.haf_option_profile)}\nLong changes", options.profileButton!!.text.toString())

        // A second profile of the same name is not kept: a warning instead.
        options.chooseProfile(2)
        val again = ShadowDialog.getLatestDialog() as AlertDialog
        views(again.window!!.decorView).filterIsInstance<EditText>().first().setText("Long changes")
        again.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(activity.getString(R.string.haf_profiles_new_duplicate_warning), ShadowToast.getTextOfLatestToast())
        // The duplicate name was refused, so only the first profile is stored.
        assertEquals(1, OptionProfileStore.getProfiles().size)

        // No profile: the default options; the kept profile: its change time again.
        options.chooseProfile(1)
        assertEquals(null, options.getRequestParams().getOption<Int>("minChgTime"))
        assertEquals(activity.getString(R.string.haf_option_profile), options.profileButton!!.text.toString())
        options.chooseProfile(0)
        // Choosing the kept profile restores its 20-minute change time.
        assertEquals(20, options.getRequestParams().getOption<Int>("minChgTime"))
        back()
        // As in the first test, 20 minutes of change time make the 08:16 tram the first departure.
        assertEquals("08:16", search().first())
    }

    /** The texts of the via editor's fields, in order. */
    private fun ViaEditScreen.fields(): List<RequestInputField> {
        // Lays out the editor's list so that its rows exist, then takes the input field from each
        // row.
        val list = requireView().findViewById<RecyclerView>(R.id.list_via_edit)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0)
        list.layout(0, 0, 1080, 4000)
        return (0 until list.childCount).map { list.getChildAt(it).findViewById(R.id.input_via_edit_field) }
    }

    @Test
    fun aViaAddedInTheViaEditorTakesTheTripThroughIt() {
        MainConfig.instance.set("SHOW_VIA_BUTTON_CONNECTION_REQUEST", "true")
        openPlanner("Talstadt Hauptbahnhof", "Talstadt Universität")
        screen<ConnectionRequestScreen>()!!.requireView().findViewById<View>(R.id.button_via).performClick()
        idle()
        val editor = screen<ViaEditScreen>()!!
        // The editor shows the start, an empty via slot, then the target.
        assertEquals(listOf("Talstadt Hauptbahnhof", "", "Talstadt Universität"), editor.fields().map { it.text.toString() })
        // The empty middle field is tapped to pick the via.
        editor.fields()[1].performClick()
        activity.pickLocation("hauptf", "Talstadt Hauptfriedhof")
        // A second via may follow the first.
        assertEquals(listOf("Talstadt Hauptbahnhof", "Talstadt Hauptfriedhof", "", "Talstadt Universität"), screen<ViaEditScreen>()!!.fields().map { it.text.toString() })
        back()

        // Out to the cemetery and back with the other tram, instead of the direct 08:10 tram.
        assertEquals("08:10", search().first())
        val list = screen<ConnectionOverviewScreen>()!!.requireView().findViewById<RecyclerView>(R.id.list_connection)
        (0 until list.childCount).map { list.getChildAt(it) }.first { it is ConnectionView }.performClick()
        waitFor { screen<ConnectionDetailsScreen>() != null }
        val rows = screen<ConnectionDetailsScreen>()!!.requireView().findViewById<ViewGroup>(R.id.list_connection_details)
        // the stops that a ride passes stand in its ExpandView
        val stops = (0 until rows.childCount).map { rows.getChildAt(it) }.flatMap { row -> (row as? ExpandView)?.let { v -> (0 until v.childCount).map { v.getChildAt(it) } } ?: listOf(row) }
            .mapNotNull { (it as? StopLineView)?.findViewById<TextView>(R.id.text_stop_name)?.text?.toString() }
        // The cemetery appears twice, once as the first ride's last stop and once as the second
        // ride's first stop, before the trip returns to the university.
        assertEquals(listOf("Talstadt Hauptbahnhof", "Talstadt Marktplatz", "Talstadt Universität", "Talstadt Hauptfriedhof", "Talstadt Hauptfriedhof", "Talstadt Universität"), stops)
    }

    @Test
    fun aTapOnAnAntiViaSlotAsksForTheAntiVia() {
        // The section is built directly, with an empty request and group, so no planner screen is
        // needed.
        val section = ViaOptionSection(activity, RequestOptionsViewModel(ConnectionRequest(null, null, null), null), activity, OptionUiGroup())
        val taps = mutableListOf<String>()
        // Both listeners record their taps, so the test can tell which one a tap on the slot
        // reaches.
        section.antiViaClickListener = ViaOptionSection.ViaIndexListener { taps += "anti-via $it" }
        section.durationClickListener = ViaOptionSection.ViaIndexListener { taps += "stay $it" }
        val layout = LinearLayout(activity)
        // A definition of type ANTI_VIA makes the section build an anti-via slot inside the
        // layout.
        section.onCreateView(layout, OptionUiDefinition().apply { type = OptionUiDefinition.Type.ANTI_VIA })
        layout.findViewById<View>(R.id.text_via_name).performClick()
        // Only the anti-via listener fired, with slot index 0.
        assertEquals(listOf("anti-via 0"), taps)
    }

    @Test
    fun aViaThatIsTheStartOnlyExplains() {
        openPlanner("Talstadt Hauptbahnhof", "Talstadt Universität")
        // The via field on the options screen is tapped, and the via chosen is the same station as
        // the start.
        openOptions().requireView().findViewById<View>(R.id.text_via_name).performClick()
        activity.pickLocation("haupt", "Talstadt Hauptbahnhof")
        back()

        screen<ConnectionRequestScreen>()!!.requireView().findViewById<View>(R.id.button_search).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        // A via equal to the start gives the equivalent-input error toast instead of a search.
        assertEquals(activity.getString(R.string.haf_error_input_equivalent), ShadowToast.getTextOfLatestToast()?.toString())
    }
}
