/*
 * Opens the login and logout menu entries on a TalnolorApp built by Robolectric and checks the
 * sign-in state kept by OpenIdSession. start() signs in before each test so logout has something
 * to end, and the @After step calls OpenIdLogout so the next test begins signed out. answerLogout
 * opens the entry and presses one button of the newest AlertDialog. It then idles the main looper
 * so the click's work has run before the state is read.
 */
package talnolor

import android.content.DialogInterface
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import de.talnolor.main.TalnolorApp
import de.talnolor.openid.OpenIdLoginDialog
import de.talnolor.openid.OpenIdLogout
import de.talnolor.openid.OpenIdSession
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

/** The account entries of the menu: login shows the sign-in module's dialog, logout signs out once confirmed. */
@RunWith(RobolectricTestRunner::class)
class LoginTest {

    private lateinit var controller: ActivityController<TalnolorApp>

    @Before
    fun start() {
        controller = Robolectric.buildActivity(TalnolorApp::class.java).setup()
        OpenIdSession.signIn()
    }

    // The stand-in's session outlives the test's app.
    @After
    fun signOut() = OpenIdLogout()

    private fun answerLogout(button: Int) {
        controller.openEntry("logout")
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun loginEntryShowsTheSignInDialog() {
        controller.openEntry("login")
        val login = controller.get().screen<LoginFragment>()!!
        // The login screen hosts the sign-in dialog as a child fragment tagged loginScreen.
        assertTrue(login.childFragmentManager.findFragmentByTag("loginScreen") is OpenIdLoginDialog)
    }

    @Test
    fun logoutSignsOut() {
        answerLogout(DialogInterface.BUTTON_POSITIVE)
        // value is compared with false, and with true below, so a null value fails as well.
        assertEquals(false, OpenIdSession.value)
    }

    @Test
    fun logoutDeclinedStaysSignedIn() {
        answerLogout(DialogInterface.BUTTON_NEGATIVE)
        assertEquals(true, OpenIdSession.value)
    }
}
