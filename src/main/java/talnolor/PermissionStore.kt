package talnolor

import android.content.Context

/** The permissions that the app asks for through a sheet of its own before the system asks. */
enum class Permission { CONTACTS }

/**
 * Remembers for each permission whether the app should still ask the system for it: not once the
 * user has denied it there, as the system then answers without asking and only the app's settings
 * are left.
 */
class PermissionStore(context: Context) {
    private val preferences = context.getSharedPreferences("permission_store", Context.MODE_PRIVATE)

    /** Hands [observer] whether to ask for [permission]; never denied, it is asked for. */
    fun observeShouldAsk(permission: Permission, observer: (Boolean) -> Unit) {
        observer(preferences.getBoolean(permission.name, true))
    }

    fun setShouldAsk(permission: Permission, shouldAsk: Boolean) {
        preferences.edit().putBoolean(permission.name, shouldAsk).apply()
    }
}
