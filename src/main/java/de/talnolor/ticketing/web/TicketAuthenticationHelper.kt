package de.talnolor.ticketing.web

import androidx.fragment.app.FragmentActivity
import talnolor.WebShopScreen

/** Client-specific implementations need to subclass TicketAuthenticationHelper. */
abstract class TicketAuthenticationHelper(context: FragmentActivity, screen: WebShopScreen) : TicketLifecycleObserver(context, screen) {

    /**
     * Should stop any token request still running so no late event reaches the screen.
     */
    abstract fun cancelRequest()

    /**
     * Is called when an authentication request was encountered.
     * Subclasses must call [WebShopScreen.trackEvent] for anything to happen & clearly tag implementation for maintenance.
     * @param key will be used for [WebShopScreen.trackEvent].
     * @param withLogin specifies whether you should try to trigger a sign-in via client-specific implementation.
     */
    abstract fun requestToken(key: String, withLogin: Boolean)

}
