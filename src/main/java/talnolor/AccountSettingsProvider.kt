package talnolor

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/**
 * The account state that the planner's screens read: whether someone is signed in, as the sign-in
 * module keeps it (TokenStore's de.talnolor.auth.IS_AUTH); never signed in without that module.
 */
class AccountSettingsProvider private constructor(context: Context) {

    @Suppress("UNCHECKED_CAST")
    val settings: LiveData<Boolean> =
        TokenStore.get(context, "de.talnolor.auth.IS_AUTH", null) as LiveData<Boolean>? ?: MutableLiveData(false)

    companion object {
        /** Reads the state of this application's sign-in module. */
        @JvmStatic
        fun getInstance(context: Context): AccountSettingsProvider = AccountSettingsProvider(context.applicationContext)
    }
}
