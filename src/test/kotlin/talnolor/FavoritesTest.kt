package talnolor

import android.content.DialogInterface
import android.os.Looper
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import de.talnolor.android.R
import de.talnolor.app.MainConfig
import de.talnolor.data.history.History
import de.talnolor.data.history.SmartLocationCandidate
import de.talnolor.main.TalnolorApp
import de.talnolor.stubs.hci.HciStubServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

/** Favorites: a location of the stand-in marked through the favorite dialog, listed under its personal name. */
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
        History.resetRepositories()
    }

    @After
    fun stopServer() = server.stop()

    /** Opens the dialog for a new favorite, picks its location in the search and types [name]. */
    private fun fillDialog(name: String): FavoriteLocationDialog {
        val dialog = FavoriteLocationDialog.Factory.newInstance(SmartLocationCandidate(), false)
        dialog.show(activity.supportFragmentManager, "favorite")
        shadowOf(Looper.getMainLooper()).idle()
        dialog.requireView().findViewById<TextView>(R.id.text_location_name).performClick()
        activity.pickLocation("Talstadt Haupt", "Talstadt Hauptbahnhof")
        dialog.requireView().findViewById<EditText>(R.id.text_favorite_personal_name).setText(name)
        return dialog
    }

    @Test
    fun aFavoriteIsListedUnderItsName() {
        fillDialog("Work").requireView().findViewById<TextView>(R.id.button_add).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        controller.openEntry("favorites")
        val list = activity.screen<FavoritesFragment>()!!.requireView().findViewById<ListView>(R.id.list_favorites)
        list.measure(0, 0)
        list.layout(0, 0, 1080, 4000)
        assertEquals(listOf("Work"), (0 until list.childCount).map { (list.getChildAt(it) as TextView).text.toString() })
        assertEquals("Talstadt Hauptbahnhof", History.getLocationHistory().items.single { it.isFavorite }.data.location.name)
    }

    @Test
    fun aConfirmedDeleteUnmarksTheFavorite() {
        fillDialog("Work").requireView().findViewById<TextView>(R.id.button_add).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val edit = FavoriteLocationDialog.Factory.newInstance(SmartLocationCandidate(History.getLocationHistory().items.single().data.location), false)
        edit.show(activity.supportFragmentManager, "favorite")
        shadowOf(Looper.getMainLooper()).idle()
        edit.requireView().findViewById<TextView>(R.id.button_delete).performClick()
        waitFor { ShadowDialog.getLatestDialog() is AlertDialog }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { History.getLocationHistory().items.none { it.isFavorite } }
        assertFalse(History.getLocationHistory().items.single().isFavorite)
    }

    @Test
    fun aBlankNameCannotBeAdded() {
        assertFalse(fillDialog("  ").requireView().findViewById<TextView>(R.id.button_add).isEnabled)
    }
}
