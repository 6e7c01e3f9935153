/*
 * Answers web shop authentication requests by reading a token from TokenStore and reporting it
 * through trackEvent, optionally running a stored login step and retrying. Each request runs as a
 * coroutine in the screen's lifecycle scope, and cancelRequest cancels that job.
 */
package de.talnolor.ticketing.web

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import talnolor.TokenStore
import talnolor.WebShopScreen
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

/** Simple [TicketAuthenticationHelper] for OpenId Connect implementations. */
class OpenidTicketAuthenticationHelper(activity: FragmentActivity, screen: WebShopScreen) : TicketAuthenticationHelper(activity, screen) {

    companion object {
        /**
         * If TokenStore holds a login function under the LOGIN key, it is awaited with the
         * helper's screen; otherwise login is skipped. Either way, the result is whether the
         * retried token lookup found a token.
         */
        @JvmStatic
        suspend fun loginAndSendToken(helper: OpenidTicketAuthenticationHelper, key: String): Boolean {
            (TokenStore.read(helper.activity, "de.talnolor.auth.LOGIN", null) as (suspend (WebShopScreen) -> Any?)?)?.invoke(
                helper.screen)
            return helper.sendFreshToken(key)
        }
    }

    var tokenJob: Job? = null

    override fun cancelRequest() {
        tokenJob?.cancel()
    }

    override fun requestToken(key: String, withLogin: Boolean) {
        tokenJob = screen.lifecycleScope.launch {
            // A stored token ends the request at once, so login is tried only when none is found.
            if (sendFreshToken(key)) return@launch
            if (!withLogin) {
                screen.trackEvent("openid", key, "no_user", null)
            } else if (!loginAndSendToken(this@OpenidTicketAuthenticationHelper, key)) {
                screen.trackEvent("openid", key, "error", null)
            }
        }
    }

    suspend fun sendFreshToken(key: String): Boolean {
        val token = TokenStore.read(activity, "de.talnolor.auth.TOKEN", null) as String?
        coroutineContext.ensureActive()
        return if (token == null) false else {
            screen.trackEvent("openid", key, "token", token)
            true
        }
    }

}
