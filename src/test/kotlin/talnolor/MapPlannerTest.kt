/*
 * Checks how locations taken on the map reach the trip planner. A result bundle is dispatched
 * through FragmentResultManager under the key defaultMapContentInput, the way the map's location
 * search would send it, and the test then reads ConnectionRequestStore and the planner's views.
 * Each bundle carries the id of the flyout button that sets the role (start or via), a canceled
 * flag of false and the location. start() points BASE_QUERY at a fresh HciStubServer and resets
 * the shared ConnectionRequestStore holder to an empty request. Screens open asynchronously, so
 * each step waits for the next screen or value.
 */
package talnolor

import android.os.Bundle
import de.talnolor.android.R
import de.talnolor.app.MainConfig
import de.talnolor.app.dataflow.FragmentResultManager
import de.talnolor.main.TalnolorApp
import de.talnolor.map.screen.MapScreen
import de.talnolor.stubs.hci.HciStubServer
import de.talnolor.ui.planner.screen.ConnectionRequestScreen
import de.talnolor.utils.putLocation
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController

/** Locations picked on the map go to the trip planner. */
@RunWith(RobolectricTestRunner::class)
class MapPlannerTest {

    private lateinit var server: HciStubServer
    private lateinit var controller: ActivityController<TalnolorApp>
    /**
     * A getter, so each use reads controller.get() again.
     */
    private val activity get() = controller.get()

    @Before
    fun start() {
        server = HciStubServer.start()
        controller = Robolectric.buildActivity(TalnolorApp::class.java).setup()
        MainConfig.instance.set("BASE_QUERY", server.baseQuery)
        // The holder is static state read by the planner, so it is emptied before each test to
        // keep an earlier request out.
        ConnectionRequestStore.holder.set(ConnectionRequest(null, null, null))
    }

    @After
    fun stop() = server.stop()

    @Test
    fun aLocationTakenAsStartOnTheMapOpensThePlannerWhichAsksForTheTarget() {
        controller.openEntry("mobilitymap")
        waitFor { activity.screen<MapScreen>() != null }
        // The map's location search hands back a station chosen "as start" (MapViewModel.setStartOrTarget).
        FragmentResultManager.dispatchResult(Bundle().apply {
            // The result id is the flyout's "as start" button, which makes the location the start.
            putSerializable("LocationSearch.ResultId", R.id.button_map_flyout_mobilitymap_as_start)
            putBoolean("LocationSearch.Canceled", false)
            putLocation("LocationSearch.ResultLocation", activity.station("Talstadt Marktplatz"))
        }, "defaultMapContentInput")

        // The planner opens with it as start, and its target's location search opens at once.
        waitFor { activity.screen<LocationSearchFragment>() != null }
        // The start is already in the shared request while the target's search is open.
        assertEquals("Talstadt Marktplatz", ConnectionRequestStore.holder.get()!!.startLocation!!.name)
        activity.pickLocation("Nordh", "Nordheim Bahnhof")
        waitFor { activity.screen<ConnectionRequestScreen>() != null }
        val screen = activity.screen<ConnectionRequestScreen>()!!.requireView()
        // Both fields are read from the planner's view once it is shown again.
        assertEquals("Talstadt Marktplatz", screen.findViewById<android.widget.TextView>(R.id.input_start).text.toString())
        assertEquals("Nordheim Bahnhof", screen.findViewById<android.widget.TextView>(R.id.input_target).text.toString())
    }

    @Test
    fun aLocationPickedOnThePlannersMapFillsTheForm() {
        controller.openEntry("connection")
        waitFor { activity.screen<ConnectionRequestScreen>() != null }
        val planner = activity.screen<ConnectionRequestScreen>()!!
        // This button switches the form to map mode and creates planner.mapScreen, which is why
        // the test waits for its view.
        planner.requireView().findViewById<android.view.View>(R.id.button_pick_on_map).performClick()
        waitFor { planner.mapScreen?.view != null }
        val map = planner.mapScreen!!
        // Following the position is switched on first, so the pick can be seen to switch it off.
        map.viewModel.setLocateEnabled(true)

        // Taken as start on the map under the form (LocationSelectListener): the map stops following the position.
        FragmentResultManager.dispatchResult(Bundle().apply {
            putSerializable("LocationSearch.ResultId", R.id.button_map_flyout_mobilitymap_as_start)
            putBoolean("LocationSearch.Canceled", false)
            putLocation("LocationSearch.ResultLocation", activity.station("Nordheim Bahnhof"))
        }, "defaultMapContentInput")
        // The start field filling in is the sign that the result has been handled.
        waitFor { planner.requireView().findViewById<android.widget.TextView>(R.id.input_start).text.isNotEmpty() }

        assertEquals("Nordheim Bahnhof", planner.requireView().findViewById<android.widget.TextView>(R.id.input_start).text.toString())
        assertEquals(false, map.viewModel.locateEnabled.value)
        // The planner stays the shown screen, so a pick on its own map does not open another
        // planner.
        assertEquals(planner, activity.screen<ConnectionRequestScreen>())
    }

    @Test
    fun aStationTakenAsViaOnThePlannersMapGoesIntoTheFirstFreeSlotAndAnAddressIsRefused() {
        controller.openEntry("connection")
        waitFor { activity.screen<ConnectionRequestScreen>() != null }
        val planner = activity.screen<ConnectionRequestScreen>()!!
        planner.requireView().findViewById<android.view.View>(R.id.button_pick_on_map).performClick()
        waitFor { planner.mapScreen?.view != null }
        // Sends the same kind of bundle as above, but with the flyout's "as via" button id.
        fun takeAsVia(location: de.talnolor.data.Location) = FragmentResultManager.dispatchResult(Bundle().apply {
            putSerializable("LocationSearch.ResultId", R.id.button_map_flyout_mobilitymap_as_via)
            putBoolean("LocationSearch.Canceled", false)
            putLocation("LocationSearch.ResultLocation", location)
        }, "defaultMapContentInput")

        takeAsVia(activity.station("Talstadt Universität"))
        // The first via slot, index 0, is free and takes the station.
        waitFor { ConnectionRequestStore.holder.get()!!.viaLocations[0] != null }
        assertEquals("Talstadt Universität", ConnectionRequestStore.holder.get()!!.viaLocations[0]!!.name)

        // Vias are stations here (CONNECTION_OPTIONS_VIAS_TYPE): an address stays out and the app says why.
        takeAsVia(de.talnolor.data.Location("Lindenweg 4", 2, de.talnolor.data.GeoPoint(49012000, 8410000)))
        // The refusal is reported by a toast.
        waitFor { org.robolectric.shadows.ShadowToast.getTextOfLatestToast() != null }
        assertEquals("A via is a station.", org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
        // Slot 1 is the next free slot and stays empty: the refused address takes no slot.
        assertEquals(null, ConnectionRequestStore.holder.get()!!.viaLocations[1])
    }

    @Test
    fun theFormsInputModeShowsTheMapOnlyInMapModeAndDragAndDropSwapsStartAndTarget() {
        // Start and target are set in the holder before the planner opens, so the form shows them.
        ConnectionRequestStore.holder.get()!!.apply {
            startLocation = activity.station("Talstadt Marktplatz")
            targetLocation = activity.station("Nordheim Bahnhof")
        }
        controller.openEntry("connection")
        waitFor { activity.screen<ConnectionRequestScreen>() != null }
        val planner = activity.screen<ConnectionRequestScreen>()!!
        val form = planner.requireView()
        val mapContainer = form.findViewById<android.view.View>(R.id.container_map)
        form.findViewById<android.view.View>(R.id.button_pick_on_map).performClick()
        waitFor { planner.mapScreen?.view != null }
        val map = planner.mapScreen!!
        assertEquals(android.view.View.VISIBLE, mapContainer.visibility)
        // loading is true right after map mode opens, so the map has begun a load.
        assertEquals(true, map.viewModel.loading.value)

        // In list mode the map hides and no longer loads; back in map mode it is the same map again
        form.findViewById<android.view.View>(R.id.button_input_list).performClick()
        assertEquals(android.view.View.GONE, mapContainer.visibility)
        // In list mode the container is GONE and loading is false.
        assertEquals(false, map.viewModel.loading.value)
        form.findViewById<android.view.View>(R.id.button_pick_on_map).performClick()
        // assertSame shows the map fragment is kept and reused, not rebuilt.
        assertSame(map, planner.mapScreen)
        assertEquals(android.view.View.VISIBLE, mapContainer.visibility)

        // Drag and drop: the start dragged onto the target swaps them
        form.findViewById<android.view.View>(R.id.button_input_drag_and_drop).performClick()
        val fields = form.findViewById<de.talnolor.ui.draganddrop.DragAndDropLayout>(R.id.layout_request_drag_and_drop)
        val start = form.findViewById<android.widget.TextView>(R.id.input_start)
        val target = form.findViewById<android.widget.TextView>(R.id.input_target)
        // Builds a MotionEvent 10 px right of the field's left edge and at its vertical middle,
        // taken from the field's left, top and bottom, and dispatches it to the DragAndDropLayout.
        // A down on start followed by an up on target, with no moves between, is the drag.
        fun touch(action: Int, field: android.view.View) = fields.dispatchTouchEvent(
            android.view.MotionEvent.obtain(0, 0, action, field.left + 10f, (field.top + field.bottom) / 2f, 0))
        touch(android.view.MotionEvent.ACTION_DOWN, start)
        touch(android.view.MotionEvent.ACTION_UP, target)
        assertEquals("Nordheim Bahnhof", start.text.toString())
        assertEquals("Talstadt Marktplatz", target.text.toString())
        // The map container stays hidden after switching to drag and drop.
        assertEquals(android.view.View.GONE, mapContainer.visibility)
    }
}
