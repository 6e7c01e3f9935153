package de.talnolor.utils

import android.Manifest

object PermissionUtils {
    /** Reads the result of a permission request; a missing entry counts as denied. */
    @JvmStatic
    fun hasNotificationPermission(result: Map<String, Boolean>?): Boolean =
        result?.get(Manifest.permission.POST_NOTIFICATIONS) == true
}
