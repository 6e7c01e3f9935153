package talnolor

import android.net.Uri
import androidx.appcompat.app.AlertDialog
import de.talnolor.app.MainConfig
import de.talnolor.data.ConnectionPushAbo
import de.talnolor.main.TalnolorApp
import de.talnolor.notification.registration.PushRegistrationHandler
import de.talnolor.stubs.hci.HciStubServer
import kotlinx.coroutines.runBlocking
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

/** The OnTime entry of the menu: the info page, with line push its line subscriptions at the server. */
@RunWith(RobolectricTestRunner::class)
class OnTimeTest {

    private lateinit var server: HciStubServer
    private lateinit var controller: ActivityController<TalnolorApp>
    private val activity get() = controller.get()
    private val atServer get() = server.subscriptions.of(PushRegistrationHandler.getInstance().getUserId(activity))

    @Before
    fun start() {
        freshPushStore()
        server = HciStubServer.start()
        controller = Robolectric.buildActivity(TalnolorApp::class.java).setup()
        MainConfig.instance.set("BASE_QUERY", server.baseQuery)
    }

    @After
    fun stop() = server.stop()

    private fun dialogButton(which: Int) = (ShadowDialog.getLatestDialog() as AlertDialog).getButton(which).performClick()

    @Test
    fun withoutLinePushTheEntryShowsTheInfoPage() {
        controller.openEntry("ontime")
        val screen = activity.screen<WebViewScreen>()!!
        assertFalse(screen is OnTimeScreenFactory)
        assertEquals("http://127.0.0.1:18080/web/info", shadowOf(screen.webView).lastLoadedUrl)
    }

    @Test
    fun aLineIsSubscribedAtTheServerOnlyOnceTheAgreementIsAcceptedAndUnsubscribedAgain() {
        MainConfig.instance.set("ENABLE_LINE_PUSH", "true")
        controller.openEntry("ontime")
        val screen = activity.screen<OnTimeScreenFactory>()!!
        assertTrue(screen.checkUrlOverride("talnolor://subscribe?id=L1"))
        dialogButton(AlertDialog.BUTTON_NEGATIVE)
        assertFalse(UserAgreement.isAccepted(activity))

        screen.checkUrlOverride("talnolor://subscribe?id=L1")
        dialogButton(AlertDialog.BUTTON_POSITIVE)
        // the page is loaded again with the lines the server keeps, and the line marked (from the presenter's thread, in either order)
        waitFor { screen.postData != null && shadowOf(screen.webView).lastEvaluatedJavascript != null }
        assertEquals("subscribedLines=L1", screen.postData)
        assertEquals("RTWidget.setPushActive(\"L1\");", shadowOf(screen.webView).lastEvaluatedJavascript)
        assertEquals("regionSubscr", atServer.single().kind)

        screen.checkUrlOverride("talnolor://unsubscribe?id=L1")
        // the presenter's one worker waits until the page has run the script: the next test needs it free
        waitFor { shadowOf(screen.webView).lastEvaluatedJavascript == "RTWidget.setPushInactive(\"L1\");" }
        assertTrue(atServer.isEmpty())
    }

    @Test
    fun withTheFilterOnTheReloadSendsEachLinesWeekdaysAndHours() {
        val abo = ProductPushAbo("L2").apply {
            selectedWeekdays = booleanArrayOf(true, true, true, true, true, false, false)
            startTime = TalnolorDateTime(0, 700)
            endTime = TalnolorDateTime(0, 900)
        }
        runBlocking { TalnolorSubscriptionRequest.registerSubscription(activity, abo) }
        // A connection subscription of the same user is read too, with its placeholder connection (SampleData).
        val request = activity.tripRequest("Talstadt Universität", "Nordheim Bahnhof")
        runBlocking { TalnolorSubscriptionRequest.registerSubscription(activity, ConnectionPushAbo(activity.firstConnection(request), request)) }
        UserAgreement.set(activity, "user_agreement", true)
        MainConfig.instance.set("ENABLE_LINE_PUSH", "true")
        MainConfig.instance.set("PUSHLINE_USE_FILTER", "true")
        controller.openEntry("ontime")
        // read where it is seen set: the presenter loads the page from its worker thread
        var sent: String? = null
        waitFor { activity.screen<OnTimeScreenFactory>()?.postData?.also { sent = it } != null }
        // a single range is written twice
        assertEquals("L2$1;1111100;07:00-09:00;07:00-09:00", Uri.decode(sent!!.removePrefix("subscribedLines=")))
    }
}
