/*
 * Tests the Favorites screen against a stub HCI server. A favorite is added through
 * FavoriteLocationDialog and shown in its list and in the home screen's recent list. It is used as
 * search target and start, deleted, edited with a change that is dropped, given an icon, set to
 * the current position and found through the place finder. start points BASE_QUERY at the server,
 * empties the shared connection request and the history repositories, then opens the entry, so
 * each test begins on an empty Favorites screen. screen and dialog() look their views up on every
 * call, since fragments are replaced as the tests go.
 */
package talnolor

import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ListView
import com.google.android.material.navigation.NavigationView
import de.talnolor.app.menu.TalnolorBottomSheetMenu
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import de.talnolor.android.R
import de.talnolor.app.MainConfig
import de.talnolor.data.GeoPoint
import de.talnolor.data.history.History
import de.talnolor.data.history.SmartLocation
import de.talnolor.main.TalnolorApp
import de.talnolor.stubs.hci.HciStubServer
import de.talnolor.ui.planner.screen.ConnectionRequestScreen
import de.talnolor.utils.DateTimeUtils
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
import org.robolectric.shadows.ShadowDialog

/** Favorites: added, listed, used for a search and deleted from the Favorites screen. */
@RunWith(RobolectricTestRunner::class)
class FavoritesTest {

    private lateinit var server: HciStubServer
    private lateinit var controller: ActivityController<TalnolorApp>
    private val activity get() = controller.get()

    @Before
    fun start() {
        server = HciStubServer.start()
        controller = Robolectric.buildActivity(TalnolorApp::class.java).setup()
        MainConfig.instance.set("BASE_QUERY", server.baseQuery)
        // An empty shared request, so the start and target checked later come only from what this
        // test picks.
        ConnectionRequestStore.holder.set(ConnectionRequest(null, null, null))
        // Forgets locations kept by earlier tests. The history checks below rely on the added
        // favorite being the only item.
        History.resetRepositories()
        controller.openEntry("favorites")
    }

    @After
    fun stopServer() {
        // Puts the clock back for tests that fixed the time with setClock.
        DateTimeUtils.setSystemClock()
        server.stop()
    }

    /**
     * Throws while the Favorites fragment is not showing, so a test fails at the first lookup
     * after leaving it.
     */
    private val screen get() = activity.screen<FavoritesFragment>()!!.requireView()

    /**
     * The dialog lives in the activity's fragment manager under tag favorite; the cast fails if it
     * is absent.
     */
    private fun dialog() = activity.supportFragmentManager.findFragmentByTag("favorite") as FavoriteLocationDialog

    /** Opens the screen's dialog for a new favorite, picks its location in the search and types [name]. */
    private fun fillDialog(name: String): FavoriteLocationDialog {
        // The main looper is idled so the dialog's view exists before its location field is
        // tapped.
        screen.findViewById<Button>(R.id.button_favorite_add).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        dialog().requireView().findViewById<TextView>(R.id.text_location_name).performClick()
        // The location search is fed "Talstadt Haupt" and Talstadt Hauptbahnhof is picked, so
        // every favorite added through this helper points there.
        activity.pickLocation("Talstadt Haupt", "Talstadt Hauptbahnhof")
        dialog().requireView().findViewById<EditText>(R.id.text_favorite_personal_name).setText(name)
        // The dialog is left open so a caller can add, change the icon or check the add button.
        return dialog()
    }

    private fun addWork() {
        // Adds the favorite named Work; the idle lets the list pick up the new entry.
        fillDialog("Work").requireView().findViewById<TextView>(R.id.button_add).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Laid out at 1080 by 4000, because the ListView creates its child rows only when laid out.
     */
    private fun rows(): ListView = screen.findViewById<ListView>(R.id.list_favorites).apply {
        measure(0, 0)
        layout(0, 0, 1080, 4000)
    }

    @Test
    fun anAddedFavoriteIsListedUnderItsNameAndATapSearchesToIt() {
        addWork()
        val list = rows()
        assertEquals(listOf("Work"), (0 until list.childCount).map { (list.getChildAt(it) as TextView).text.toString() })

        // A tap on the row opens a list dialog. Item 1 makes the favorite the target and leaves
        // the start empty, as the form shows; the journey test below picks item 0 instead.
        list.performItemClick(list.getChildAt(0), 0, 0)
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 1, 1)
        waitFor { activity.screen<ConnectionRequestScreen>() != null }
        val form = activity.screen<ConnectionRequestScreen>()!!.requireView()
        assertEquals("Talstadt Hauptbahnhof", form.findViewById<TextView>(R.id.input_target).text.toString())
        assertEquals("", form.findViewById<TextView>(R.id.input_start).text.toString())
    }

    @Test
    fun homesRecentListNamesAFavoriteByItsGivenName() {
        addWork()
        controller.openEntry("home")
        // The home screen's recent list shows the favorite under the name given to it, not the
        // station name.
        val list = activity.screen<HomeScreenFragment>()!!.requireView().findViewById<LinearLayout>(R.id.list_home_history)
        assertEquals(listOf("Work"), (0 until list.childCount).map { (list.getChildAt(it) as TextView).text.toString() })
    }

    @Test
    fun aJourneyFromAFavoriteIsSearchedToTheChosenTarget() {
        // A fixed time today makes the expected departures known.
        setClock(today(7, 55))
        addWork()
        val list = rows()
        // Item 0 makes the favorite the start. The target is picked as Talstadt Universität, and
        // the three departures after 07:55 are expected.
        list.performItemClick(list.getChildAt(0), 0, 0)
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 0, 0)
        activity.pickLocation("univ", "Talstadt Universität")
        waitFor { activity.departures().isNotEmpty() }
        assertEquals(listOf("08:10", "08:30", "08:50"), activity.departures())
    }

    @Test
    fun aLongTapOpensTheFavoriteAndAConfirmedDeleteRemovesIt() {
        addWork()
        val list = rows()
        // Calls the long click listener directly, which opens the favorite's dialog for editing.
        list.onItemLongClickListener.onItemLongClick(list, list.getChildAt(0), 0, 0)
        shadowOf(Looper.getMainLooper()).idle()
        dialog().requireView().findViewById<TextView>(R.id.button_delete).performClick()
        // Delete asks for confirmation in an AlertDialog, and its positive button confirms it.
        waitFor { ShadowDialog.getLatestDialog() is AlertDialog }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { History.getLocationHistory().items.none { it.isFavorite } }
        assertEquals(0, rows().childCount)
        // The location stays in history and is only no longer marked as a favorite.
        assertFalse(History.getLocationHistory().items.single().isFavorite)
    }

    @Test
    fun closingAChangedFavoriteAsksBeforeTheChangeIsDropped() {
        addWork()
        val list = rows()
        list.onItemLongClickListener.onItemLongClick(list, list.getChildAt(0), 0, 0)
        shadowOf(Looper.getMainLooper()).idle()
        // The name is changed to Office and the dialog closed. Confirming the question drops the
        // change, so the stored title stays Work.
        dialog().requireView().findViewById<EditText>(R.id.text_favorite_personal_name).setText("Office")
        dialog().requireView().findViewById<View>(R.id.button_close).performClick()
        waitFor { ShadowDialog.getLatestDialog() is AlertDialog }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { activity.supportFragmentManager.findFragmentByTag("favorite") == null }
        assertEquals("Work", History.getLocationHistory().items.single { it.isFavorite }.data.title)
    }

    @Test
    fun anIconChosenThroughThePickersMenuIsTheFavoritesIcon() {
        fillDialog("Work").requireView().findViewById<TextView>(R.id.text_edit_icon).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The icon field opens a menu tagged IconPicker.menu in the activity's fragment manager.
        val menu = activity.supportFragmentManager.findFragmentByTag("IconPicker.menu") as TalnolorBottomSheetMenu
        menu.requireView().findViewById<NavigationView>(R.id.navigation_view).menu.performIdentifierAction(R.id.menu_takemethere_icon, 0)
        waitFor { activity.screen<TakeMeThereIconFragment>() != null }
        // Picks the icon entry whose text is index 1 of haf_favorite_icon_names.
        val icons = activity.screen<TakeMeThereIconFragment>()!!.requireView().findViewById<LinearLayout>(R.id.list_takemethere_icons)
        (0 until icons.childCount).map { icons.getChildAt(it) as TextView }.first { it.text == activity.resources.getStringArray(R.array.haf_favorite_icon_names)[1] }.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        dialog().requireView().findViewById<TextView>(R.id.button_add).performClick()
        waitFor { History.getLocationHistory().items.any { it.isFavorite } }
        // The stored iconName must be index 1 of haf_favorite_icons, so this test expects the two
        // arrays to pair up by index.
        assertEquals(activity.resources.getStringArray(R.array.haf_favorite_icons)[1], History.getLocationHistory().items.single { it.isFavorite }.data.iconName)
    }

    @Test
    fun aPickedCurrentPositionIsTheDevicesPosition() {
        atMarktplatzAt0755()
        screen.findViewById<Button>(R.id.button_favorite_add).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        dialog().requireView().findViewById<TextView>(R.id.text_location_name).performClick()
        // An empty query, with the current position entry chosen from the search.
        activity.pickLocation("", activity.getString(R.string.haf_current_position))
        waitFor { dialog().viewModel.location.value?.geoPoint != null }
        // The dialog's location takes the coordinates 49.0137, 8.4041 as its point.
        assertEquals(GeoPoint(49.0137, 8.4041), dialog().viewModel.location.value!!.geoPoint)
    }

    @Test
    fun aKeptPlaceFoundByItsNameIsSearchedFromTheCurrentPosition() {
        atMarktplatzAt0755()
        addWork()
        // Puts Talstadt Universität into history with quickAccessTimestamp 1L; the finder then
        // lists it before the favorite.
        History.getLocationHistoryRepository().put(SmartLocation(activity.station("Talstadt Universität"), quickAccessTimestamp = 1L))
        screen.findViewById<Button>(R.id.button_favorite_find).performClick()
        waitFor { activity.screen<SmartLocationFragment>() != null }
        val finder = activity.screen<SmartLocationFragment>()!!.requireView()
        val list = finder.findViewById<LinearLayout>(R.id.list_smart_locations)
        fun names() = (0 until list.childCount).map { (list.getChildAt(it) as TextView).text.toString() }
        // The take-me-there destination first; the typed name leaves the favorite alone.
        assertEquals(listOf("Talstadt Universität", "Work"), names())
        // Typing "wor" filters the list down to the favorite Work, and Talstadt Universität drops
        // out.
        finder.findViewById<EditText>(R.id.input_smart_location).setText("wor")
        assertEquals(listOf("Work"), names())

        list.getChildAt(0).performClick()
        // Idles 200 ms so delayed work after the tap runs. The activity the tap started is then
        // delivered to this activity as a new intent.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200))
        controller.newIntent(shadowOf(activity).nextStartedActivity)
        waitFor { activity.departures().isNotEmpty() }
        // From Marktplatz, the stop nearest to the device, to the favorite (Hauptbahnhof) after 07:55.
        assertEquals(listOf("08:00", "08:20", "08:40"), activity.departures())
    }

    @Test
    fun aBlankNameCannotBeAddedAndThePlacesNameIsOffered() {
        // A name of two spaces counts as blank, so adding stays disabled.
        val view = fillDialog("  ").requireView()
        assertFalse(view.findViewById<TextView>(R.id.button_add).isEnabled)

        // The suggestion fills in the place's name, Talstadt Hauptbahnhof, which enables adding.
        view.findViewById<View>(R.id.text_favorite_name_suggestion).performClick()
        assertEquals("Talstadt Hauptbahnhof", view.findViewById<EditText>(R.id.text_favorite_personal_name).text.toString())
        assertTrue(view.findViewById<TextView>(R.id.button_add).isEnabled)
    }
}
