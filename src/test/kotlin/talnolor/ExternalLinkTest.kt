package talnolor

import android.content.Intent
import android.os.Looper
import android.util.Base64
import de.talnolor.data.ExtContent
import de.talnolor.data.LinkItem
import de.talnolor.main.TalnolorApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** External links of a message's content (ExternalLinkNavigator, ExternalLinkUtils): each kind opens its target. */
@RunWith(RobolectricTestRunner::class)
class ExternalLinkTest {

    private val activity = Robolectric.buildActivity(TalnolorApp::class.java).setup().get()

    private fun open(type: ExternalLinkType, content: String) {
        val ext = ExtContent(LinkItem(type, Base64.encodeToString(content.toByteArray(), Base64.DEFAULT)), name = "Fares")
        ExternalLinkNavigator(activity, activity.viewNavigation).createLink(ext, null, null)!!.open()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun eachLinkKindOpensItsTarget() {
        open(ExternalLinkType.URL_INT, "http://127.0.0.1:18080/web/fares")
        assertEquals("http://127.0.0.1:18080/web/fares", shadowOf(activity.screen<WebViewScreen>()!!.webView).lastLoadedUrl)

        open(ExternalLinkType.URL_EXT, "https://shop.example/fares")
        val browser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW to "https://shop.example/fares", browser.action to browser.dataString)

        open(ExternalLinkType.APP_CTX, "TariffSearch:source=1")
        assertNotNull(activity.screen<TariffSearchResultScreen>())
    }

    @Test
    fun asyncTariffSearchWithoutFallbackShowsTheError() {
        open(ExternalLinkType.APP_CTX, "TariffSearch:source=1;async=true")
        assertEquals("Error", ShadowToast.getTextOfLatestToast())
    }
}
