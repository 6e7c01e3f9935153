package talnolor

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import de.talnolor.utils.livedata.Event

/**
 * The account's sign-in and sign-out as events, from the sign-in module's state (TokenStore's
 * de.talnolor.auth.IS_AUTH), watched from the first use on (the main thread's): [loginSuccess] when
 * it turns signed in, [loginRequired] when it turns signed out.
 */
object AccountEvents {
    private val _loginSuccess = MutableLiveData<Event<Unit>>()
    private val _loginRequired = MutableLiveData<Event<Unit>>()

    @Suppress("UNCHECKED_CAST")
    private val watching: Unit by lazy {
        val signedIn = TokenStore.get(AppContextHolder.context, "de.talnolor.auth.IS_AUTH", null) as LiveData<Boolean>? ?: MutableLiveData(false)
        var last: Boolean? = null
        signedIn.observeForever {
            if (last != null && it != last) (if (it) _loginSuccess else _loginRequired).value = Event(Unit)
            last = it
        }
    }

    val loginSuccess: LiveData<Event<Unit>> get() = _loginSuccess.also { watching }
    val loginRequired: LiveData<Event<Unit>> get() = _loginRequired.also { watching }
}
