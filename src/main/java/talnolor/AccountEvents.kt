package talnolor

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import de.talnolor.utils.livedata.Event

/**
 * The account's sign-in and sign-out as events, from the sign-in module's state (TokenStore's
 * de.talnolor.auth.IS_AUTH): [loginSuccess] when it turns signed in, [loginRequired] when it
 * turns signed out.
 */
object AccountEvents {
    @Suppress("UNCHECKED_CAST")
    private val signedIn: LiveData<Boolean> by lazy {
        TokenStore.get(AppContextHolder.context, "de.talnolor.auth.IS_AUTH", null) as LiveData<Boolean>? ?: MutableLiveData(false)
    }

    private fun turns(state: Boolean): LiveData<Event<Unit>> = MediatorLiveData<Event<Unit>>().apply {
        var last: Boolean? = null
        addSource(signedIn) {
            if (last != null && it != last && it == state) value = Event(Unit)
            last = it
        }
    }

    val loginSuccess: LiveData<Event<Unit>> by lazy { turns(true) }
    val loginRequired: LiveData<Event<Unit>> by lazy { turns(false) }
}
