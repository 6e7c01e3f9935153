/*
 * Tests sharing bookings against an SpfStubServer, both through direct SpfService calls and
 * through the app's screens. The book helper fetches offers, orders the first one of a provider
 * and returns its entitlement id. run and the view models' step then move a booking through
 * NOT_USED, IN_USE, PAUSED and USAGE_ENDED. Screen tests sign in through OpenIdSession, open a
 * drawer entry with openEntry and wait with waitFor after each click. TICKETING_BASE_URL points at
 * the server before the service is made, and @After undoes the clock, session, server and URL.
 */
package talnolor

import de.talnolor.app.MainConfig
import de.talnolor.data.GeoPoint
import de.talnolor.main.TalnolorApp
import de.talnolor.spf.ui.BookingStatusView
import de.talnolor.spf.viewmodel.TierBookingDetailsViewModel
import de.talnolor.stubs.spf.SpfStubServer
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import de.talnolor.openid.OpenIdLogout
import de.talnolor.openid.OpenIdSession
import de.talnolor.tariff.WebviewTariffEntryView
import de.talnolor.android.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Sharing bookings through the app's SPF service: offers, a booking and its usage operations. */
@RunWith(RobolectricTestRunner::class)
class SharingBookingTest {

    /**
     * Started when the test instance is built. JUnit builds one instance per test, so each test
     * has its own server.
     */
    private val server = SpfStubServer.start()
    private lateinit var service: SpfService
    private lateinit var app: TalnolorApp

    @Before
    fun startApp() {
        app = Robolectric.buildActivity(TalnolorApp::class.java).setup().get()
        MainConfig.instance.set("TICKETING_BASE_URL", server.baseUrl)
        // The service is created only after TICKETING_BASE_URL holds this server's address.
        service = createSpfService(app)
    }

    @After
    fun stop() {
        de.talnolor.utils.DateTimeUtils.setSystemClock()
        OpenIdLogout()
        server.stop()
        // MainConfig.instance outlives the test, so the URL is set back to a fixed address rather
        // than left on this server's port.
        MainConfig.instance.set("TICKETING_BASE_URL", "http://127.0.0.1:18086/spf")
    }

    private fun book(provider: String): String = runBlocking {
        // A result that is not Success makes the cast throw, so a failed request ends the helper
        // with a ClassCastException.
        val offers = (service.get<JsonObject>("${service.baseUrl}/offer") as SpfService.Result.Success).payload
        val offer = Json(builderAction = JsonConfigurer).decodeFromJsonElement(ListSerializer(OfferDeserializer), offers.getValue("offers"))
            .first { it.offer?.provider == provider }
        val order = service.post<JsonObject>("${service.baseUrl}/order", OrderRequestDto(offer.offer!!.id)) as SpfService.Result.Success
        // The order's entitlementId becomes the booking id that run and the view models use.
        order.payload.getValue("entitlementId").jsonPrimitive.content
    }

    /**
     * A refused operation reaches the caller as an exception, whose message refusedOperationsFail
     * reads.
     */
    private fun run(id: String, operation: String) = runBlocking { BookingOperations.executeOperation(service, id, OperationRequestDto(operation)) }

    private fun details(provider: String, type: Class<out haf.BookingDetailsViewModel> = haf.BookingDetailsViewModel::class.java) =
        ServiceViewModelFactory(app.application, service).create(type).apply {
        orderId = book(provider)
        requestDetails()
        waitFor { orderLive.value != null }
    }

    /**
     * Runs one operation with no further steps and waits until the state is reached and processing
     * is false. The assertion afterwards reports the state actually seen if the wait ends without
     * it.
     */
    private fun haf.BookingDetailsViewModel.step(operation: String, state: TicketUsageState) {
        executeOperation(OperationSteps(operation, emptyList()))
        waitFor { usageStatus.value == state && processing.value == false }
        assertEquals(state, usageStatus.value)
    }

    @Test
    fun scooterRideStartsPausesResumesAndEnds() {
        val details = details("tier", TierBookingDetailsViewModel::class.java) as TierBookingDetailsViewModel
        // An empty permanent observer keeps each label active, so its value can be read although
        // no view observes it.
        details.scooterNumberLabel.observeForever { }
        details.batteryLevelLabel.observeForever { }
        // The Tier model labels the booked scooter from the order.
        assertEquals("Scooter 4711", details.scooterNumberLabel.value)
        assertEquals("87%", details.batteryLevelLabel.value)
        details.step("START_USAGE", TicketUsageState.IN_USE)
        // The ride's timer runs from the usage's start.
        assertTrue(details.usageStartTime.value!! <= System.currentTimeMillis())
        details.step("PAUSE_USAGE", TicketUsageState.PAUSED)
        details.step("RESUME_USAGE", TicketUsageState.IN_USE)
        details.step("END_USAGE", TicketUsageState.USAGE_ENDED)
    }

    @Test
    fun taxiRideStartsWithItsTitleAndEnds() {
        val details = details("taxi_deutschland")
        details.step("START_USAGE", TicketUsageState.IN_USE)
        // The booking details keep a ride's title and subtitle only for the taxi provider.
        assertEquals("Taxi to Nordheim Bahnhof", details.usageDetailsLive.value?.title)
        assertEquals("from Talstadt Universität", details.usageDetailsLive.value?.subtitle)
        // The order keeps what the taxi was asked for: the driver's message and the trip's ends.
        val order = details.orderLive.value
        assertEquals("Two suitcases", TitleLookupLambda(NameResolver())(order))
        assertEquals(48.5521, JourneyPairLambda(NameResolver())(order).second!!.latitude, 1e-9)
        details.step("END_USAGE", TicketUsageState.USAGE_ENDED)
    }

    @Test
    fun refusedOperationsFail() {
        val id = book("tier")
        val refused = runCatching { run(id, "PAUSE_USAGE") }.exceptionOrNull()
        // The server's refusal text comes back unchanged. It names the operation and the booking's
        // state, which is NOT_USED for a booking not yet started.
        assertEquals("PAUSE_USAGE is not possible while the booking is NOT_USED", refused?.message)
        // An unknown booking answers without the server's error: the code's own message.
        assertEquals("operation failed", runCatching { run("nobooking", "START_USAGE") }.exceptionOrNull()?.message)
    }

    /** Signs in, opens "Book a vehicle" and books the offer named [name]; the booking's screen opens in the activity. */
    private fun bookFromTheDrawer(name: String): TalnolorApp {
        // Signing in before the activity is built means the xbook screen opens already signed in.
        OpenIdSession.signIn()
        val controller = Robolectric.buildActivity(TalnolorApp::class.java).setup()
        controller.openEntry("xbook")
        // This is a lambda rather than a value, because the fragment and its offer container may
        // not exist yet; each call looks them up anew.
        val offers = { controller.get().screen<de.talnolor.tariff.xbook.ui.XBookFragment>()?.view?.findViewById<android.view.ViewGroup>(R.id.container_xbook_offers) }
        fun row() = offers()?.let { list -> (0 until list.childCount).map { list.getChildAt(it) } }
            ?.firstOrNull { it.findViewById<TextView>(R.id.text_offer_name).text == name }
        waitFor { row() != null }
        row()!!.findViewById<Button>(R.id.button_book).performClick()
        // Returns the activity. The caller waits for the booking screen itself.
        return controller.get()
    }

    @Test
    fun signedOutTheOffersWaitForTheSignIn() {
        val controller = Robolectric.buildActivity(TalnolorApp::class.java).setup()
        controller.openEntry("xbook")
        val screen = controller.get().screen<de.talnolor.tariff.xbook.ui.XBookFragment>()!!
        // The sign-in screen is a child fragment tagged loginScreen. After OpenIdSession.signIn it
        // is gone, and the three offers fill the container without the entry being reopened.
        val login = { screen.childFragmentManager.findFragmentByTag("loginScreen") }
        waitFor { login() != null }
        assertTrue(login() != null)
        OpenIdSession.signIn()
        val offers = { screen.view?.findViewById<android.view.ViewGroup>(R.id.container_xbook_offers)?.childCount }
        waitFor { offers() == 3 }
        assertEquals(3, offers())
        assertEquals(null, login())
    }

    @Test
    fun offersThatCannotBeLoadedShowAnError() {
        // With the server stopped before the app starts, loading the offers fails, and the toast
        // shows the booking error text.
        server.stop()
        OpenIdSession.signIn()
        val controller = Robolectric.buildActivity(TalnolorApp::class.java).setup()
        controller.openEntry("xbook")
        waitFor { org.robolectric.shadows.ShadowToast.getTextOfLatestToast() != null }
        assertEquals("The booking did not succeed.", org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun nextbikeIsBookedAndUnlockedWithItsCode() {
        val activity = bookFromTheDrawer("nextbike 221")
        waitFor { activity.screen<NextbikeBookingFragment>() != null }
        val booking = activity.screen<NextbikeBookingFragment>()!!
        booking.requireView().findViewById<Button>(R.id.button_nextbike_open_unlock).performClick()
        waitFor { booking.requireActivity().screen<NextbikeUnlockFragment>() != null }
        val screen = booking.requireActivity().screen<NextbikeUnlockFragment>()!!
        waitFor { screen.bookingViewModel.usageStatus.value == TicketUsageState.NOT_USED }
        val view = screen.requireView()
        val code = view.findViewById<TextView>(R.id.text_lock_code)
        // Before the unlock the lock code group is hidden. isShown also requires every parent to
        // be visible.
        assertFalse(view.findViewById<View>(R.id.group_lock_code).isShown)
        view.findViewById<Button>(R.id.button_nextbike_unlock).performClick()
        waitFor { code.isShown }
        assertEquals("4930", code.text.toString())
        // A second unlock is refused by the server; its reason shows.
        view.findViewById<Button>(R.id.button_nextbike_unlock).performClick()
        // Searching from the window's decor view finds the snackbar's text wherever the snackbar
        // was attached.
        val snackbar = { screen.requireActivity().window.decorView.findViewById<TextView>(com.google.android.material.R.id.snackbar_text) }
        waitFor { snackbar() != null }
        // The refusal names IN_USE, so the first unlock moved the booking out of NOT_USED.
        assertEquals("UNLOCK is not possible while the booking is IN_USE", snackbar()!!.text.toString())
    }

    @Test
    fun aScooterBookingInMyTicketsIsRiddenByItsScreensButtons() {
        // Booked through the service before sign-in and before the activity exists, so the booking
        // is already on the server when the ticket list loads.
        book("tier")
        OpenIdSession.signIn()
        val controller = Robolectric.buildActivity(TalnolorApp::class.java).setup()
        val activity = controller.get()
        controller.openEntry("ticket_list")
        val list = activity.screen<TicketListFragment>()!!.requireView().findViewById<RecyclerView>(R.id.ticketweb_tickets_recyclerview)
        // A RecyclerView adds rows as children only during layout, so each call measures and lays
        // it out again before searching the rows by name.
        fun row() = list.apply { measure(0, 0); layout(0, 0, 1080, 4000) }.let { rv -> (0 until rv.childCount).map { rv.getChildAt(it) } }
            .firstOrNull { (it as? WebviewTariffEntryView)?.nameView?.text == "TIER scooter 4711" }
        waitFor { row() != null }
        row()!!.performClick()
        waitFor { activity.screen<BookingDetailsFragment>() != null }
        val screen = activity.screen<BookingDetailsFragment>()!!
        val state = { screen.requireView().findViewById<TextView>(R.id.text_booking_state).text.toString() }
        waitFor { state() == "NOT_USED" }
        assertEquals("NOT_USED", state())
        // Each step clicks the button that the usage offers now and waits for the state it leads to.
        for ((button, next) in listOf("Start ride" to "IN_USE", "Pause ride" to "PAUSED", "Resume ride" to "IN_USE", "End ride" to "USAGE_ENDED")) {
            val operations = screen.requireView().findViewById<android.view.ViewGroup>(R.id.container_booking_operations)
            // Every child is cast to Button. The wait needs the step's button to be offered even
            // for Resume ride, although that step is then done through the status view.
            waitFor { (0 until operations.childCount).any { (operations.getChildAt(it) as Button).text == button } }
            // A paused ride also resumes on a tap on its state.
            val status = screen.requireView().findViewById<BookingStatusView>(R.id.view_booking_status)
            if (button == "Resume ride") status.also { waitFor { it.isClickable } }.performClick()
            else (0 until operations.childCount).map { operations.getChildAt(it) as Button }.first { it.text == button }.performClick()
            waitFor { state() == next }
            // While riding, the status says so and the ride's time runs from its start.
            val time = { screen.requireView().findViewById<TextView>(R.id.text_elapsed_time).text.matches(Regex("\\d+:\\d\\d")) }
            // A paused ride shows the backend's message on it.
            val message = { screen.requireView().findViewById<TextView>(R.id.text_rt_message_head)?.text?.toString() }
            // The wait runs first, and the assertion then reports the text if the message never
            // matched.
            if (next == "PAUSED") waitFor { message() == "Ride paused" }.also { assertEquals("Ride paused", message()) }
            if (next == "IN_USE") {
                assertEquals("In use", screen.requireView().findViewById<BookingStatusView>(R.id.view_booking_status).statusTextView!!.text.toString())
                // The elapsed time has minutes and two-digit seconds, such as 0:05 or 12:40.
                waitFor(time).also { assertTrue(time()) }
            }
        }
        // An ended ride offers no operation.
        waitFor { screen.requireView().findViewById<android.view.ViewGroup>(R.id.container_booking_operations).childCount == 0 }
        // The booking's map shows where the ride started.
        screen.requireView().findViewById<Button>(R.id.button_map).performClick()
        waitFor { activity.screen<BookingMapFragment>() != null }
        val map = activity.screen<BookingMapFragment>()!!.viewModel
        // The wait passes once any entry holds the start point. The assertion then requires
        // exactly one map object with exactly one location, since single throws otherwise.
        waitFor { map.mapDataObjects.value.any { entry -> entry.mapData.locations.any { it.location.geoPoint == GeoPoint(48.4003, 9.9871) } } }
        assertEquals(GeoPoint(48.4003, 9.9871), map.mapDataObjects.value.single().mapData.locations.single().location.geoPoint)
    }

    @Test
    fun aTierScooterBookedInXBookIsRiddenFromItsScreen() {
        val activity = bookFromTheDrawer("TIER scooter 4711")
        waitFor { activity.screen<TierBookingDetailsFragment>() != null }
        val screen = activity.screen<TierBookingDetailsFragment>()!!
        fun view(id: Int) = screen.requireView().findViewById<View>(id)
        fun text(id: Int) = (view(id) as TextView).text.toString()
        waitFor { view(R.id.button_tier_continue).isShown }
        // Both labels are compared as one pair, so a failure shows both.
        assertEquals("Scooter 4711" to "87%", text(R.id.text_provider_vehicle_name) to text(R.id.text_tier_battery))
        // The ride starts, pauses, goes on and ends by the screen's buttons, each shown while the ride allows it.
        for ((button, next) in listOf(R.id.button_tier_continue to TicketUsageState.IN_USE, R.id.button_tier_pause to TicketUsageState.PAUSED,
            R.id.button_tier_continue to TicketUsageState.IN_USE, R.id.button_tier_end_ride to TicketUsageState.USAGE_ENDED)) {
            waitFor { view(button).isShown && view(button).isEnabled }
            view(button).performClick()
            waitFor { screen.viewModel().usageStatus.value == next }
            assertEquals(next, screen.viewModel().usageStatus.value)
            // The timer text is checked only in IN_USE, and its view must be shown then.
            if (next == TicketUsageState.IN_USE) waitFor { text(R.id.text_elapsed_time).matches(Regex("\\d+:\\d\\d")) }.also { assertTrue(view(R.id.text_elapsed_time).isShown) }
        }
        // Ended, the ride shows its price (base fare and each begun minute) and no more buttons.
        waitFor { view(R.id.text_msp_price).isShown }
        // The price is written with a decimal comma and two decimals, such as 1,85 EUR.
        assertTrue(text(R.id.text_msp_price).matches(Regex("\\d+,\\d\\d EUR")))
        assertFalse(view(R.id.container_footer).isShown)
        // Its action books another scooter where the user stands. Without the location permission the lookup ends at the refusal.
        org.robolectric.Shadows.shadowOf(activity.application).denyPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION)
        view(R.id.button_tier_book_again).performClick()
        waitFor { org.robolectric.Shadows.shadowOf(activity).lastRequestedPermission != null }
        val asked = org.robolectric.Shadows.shadowOf(activity).lastRequestedPermission
        // locating stays true while the permission request is open.
        assertEquals(true, screen.viewModel().locating.value)
        // The result is given with the request's own code and PERMISSION_DENIED for each
        // permission asked, which ends the lookup.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(asked.requestedPermissions.size) { android.content.pm.PackageManager.PERMISSION_DENIED })
        waitFor { screen.viewModel().locating.value == false }
        assertEquals(false, screen.viewModel().locating.value)
        // With it, the position found, the provider's offers open.
        atMarktplatzAt0755()
        view(R.id.button_tier_book_again).performClick()
        waitFor { activity.screen<de.talnolor.tariff.xbook.ui.XBookFragment>() != null }
        // XBookFragment opens with ARG_PROVIDER set to the ended ride's provider, tier.
        assertEquals("tier", activity.screen<de.talnolor.tariff.xbook.ui.XBookFragment>()!!.requireArguments().getString(de.talnolor.tariff.xbook.ui.XBookFragment.ARG_PROVIDER))
        assertEquals(false, screen.viewModel().locating.value)
    }

    @Test
    fun aTaxiFromTheMapsTaxiButtonIsBookedAmongTheTaxiOffers() {
        // Besides the SPF server, this test starts an HCI and a network map server. The finally
        // block stops both and resets the clock even when an assertion fails.
        val hci = de.talnolor.stubs.hci.HciStubServer.start()
        val tiles = de.talnolor.stubs.networkmap.NetworkMapStubServer.start()
        try {
            atMarktplatzAt0755()
            OpenIdSession.signIn()
            val controller = Robolectric.buildActivity(TalnolorApp::class.java).setup()
            // BASE_QUERY and MAP_SERVER_URL are set after setup but before the map entry opens.
            MainConfig.instance.set("BASE_QUERY", hci.baseQuery)
            MainConfig.instance.set("MAP_SERVER_URL", tiles.listUrl)
            val activity = controller.get()
            controller.openEntry("mobilitymap")
            waitFor { activity.screen<de.talnolor.map.screen.MapScreen>() != null }
            activity.screen<de.talnolor.map.screen.MapScreen>()!!.requireView().findViewById<View>(R.id.button_map_book_taxi).performClick()
            waitFor { activity.screen<de.talnolor.tariff.xbook.ui.TaxiBookingFragment>() != null }
            // The screen's view is made anew when it shows again after the location search.
            fun taxi() = activity.screen<de.talnolor.tariff.xbook.ui.TaxiBookingFragment>()!!.requireView()
            val start = { taxi().findViewById<TextView>(R.id.text_input_start).text.toString() }
            // The ride starts where the user stands; the destination is searched.
            waitFor { start().isNotEmpty() }
            taxi().findViewById<View>(R.id.text_input_destination).performClick()
            activity.pickLocation("Nordh", "Nordheim Bahnhof")
            // The taxi ride found under the booking's request variant: from the nearest station, with its time and length.
            val book = { taxi().findViewById<Button>(R.id.button_book) }
            // The start field is awaited twice: first filled at all, then naming the station, and
            // here together with an enabled book button.
            waitFor { book().isEnabled && start() == "Talstadt Marktplatz" }
            assertEquals("Talstadt Marktplatz" to "Nordheim Bahnhof", start() to taxi().findViewById<TextView>(R.id.text_input_destination).text.toString())
            // The ride's 6168 m show rounded to one decimal as 6.2 km.
            assertEquals("6.2 km" to "12 min", taxi().findViewById<TextView>(R.id.text_connection_distance).text.toString() to taxi().findViewById<TextView>(R.id.text_connection_duration).text.toString())
            // Its tariff is booked among the taxi provider's offers.
            book().performClick()
            // Exactly one offer is listed here, against the three of the signed-in drawer entry.
            waitFor { activity.screen<de.talnolor.tariff.xbook.ui.XBookFragment>()?.view?.findViewById<android.view.ViewGroup>(R.id.container_xbook_offers)?.childCount == 1 }
            val offer = activity.screen<de.talnolor.tariff.xbook.ui.XBookFragment>()!!.requireView().findViewById<android.view.ViewGroup>(R.id.container_xbook_offers).getChildAt(0)
            assertEquals("Taxi 12", offer.findViewById<TextView>(R.id.text_offer_name).text.toString())
            // The offer is for the ride asked: it carries the ride back, priced 3.50 EUR and 2.00 EUR a km for its 6168 m.
            val taxi = activity.screen<de.talnolor.tariff.xbook.ui.XBookFragment>()!!.viewModel.offers.value!!.single().offer!!
            val ride = taxi.requestProperties as GefosOfferRequestProperties
            // The offer's request properties carry the start, destination and end point back. The
            // latitude is compared in its printed form.
            assertEquals(listOf("Talstadt Marktplatz", "Nordheim Bahnhof", "49.0689"), listOf(ride.street, ride.destStreet, ride.end!!.latitude.toString()))
            // The price is in cents: 350 + 6168 m × 200 cents / 1000 m = 1583.6, asserted as 1583,
            // so the fraction is dropped.
            assertEquals(1583L, taxi.price)
            offer.findViewById<Button>(R.id.button_book).performClick()
            val state = { activity.screen<BookingDetailsFragment>()?.view?.findViewById<TextView>(R.id.text_booking_state)?.text?.toString() }
            waitFor { state() == "NOT_USED" }
            assertEquals("NOT_USED", state())
            // The booking is for that ride.
            val order = activity.screen<BookingDetailsFragment>()!!.viewModel.orderLive.value
            // NameResolver reads the ride's start and destination from the order, the same ends
            // the offer carried.
            assertEquals("Talstadt Marktplatz" to "Nordheim Bahnhof", NameResolver().addressOf(order!!)!!.let { it.street to it.destStreet })
        } finally {
            hci.stop()
            tiles.stop()
            de.talnolor.utils.DateTimeUtils.setSystemClock()
        }
    }
}
