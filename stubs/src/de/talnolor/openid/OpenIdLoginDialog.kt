// Stand-in for the OpenID sign-in module, whose parts the app loads by class name: the sign-in
// dialog (a fragment) and, through TokenStore (strings de_talnolor_auth_*), the signed-in state
// (de.talnolor.auth.IS_AUTH), the user's access token (de.talnolor.auth.TOKEN) and the sign-out (de.talnolor.auth.LOGOUT). It asks no server: nobody is signed in
// until a test calls OpenIdSession.signIn.
package de.talnolor.openid

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData

/** The sign-in dialog: shows only whether someone is signed in. */
class OpenIdLoginDialog : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(inflater.context).also { text -> OpenIdSession.observe(viewLifecycleOwner) { text.text = if (it) "signed in" else "not signed in" } }
}

/** Whether someone is signed in (de.talnolor.auth.IS_AUTH). */
object OpenIdSession : MutableLiveData<Boolean>(false) {
    fun signIn() { OpenIdToken.INSTANCE = "stand-in-token"; value = true }
}

/** The access token (de.talnolor.auth.TOKEN): there once someone signed in. */
class OpenIdToken {
    companion object {
        @JvmField
        var INSTANCE: String? = null
    }
}

/** The sign-out (de.talnolor.auth.LOGOUT). */
object OpenIdLogout : () -> Unit {
    override fun invoke() { OpenIdToken.INSTANCE = null; OpenIdSession.value = false }
}
