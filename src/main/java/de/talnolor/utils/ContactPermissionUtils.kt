package de.talnolor.utils

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import talnolor.FirstStartAppCounter
import talnolor.PreferenceStoreFactory

/** The contacts permission that the location search asks for after some app starts. */
object ContactPermissionUtils {
    /** App starts are counted only while the permission is not granted. */
    fun shouldCountAppStarts(context: Context): Boolean =
        ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED

    fun needsContactPermission(context: Context): Boolean = shouldCountAppStarts(context)

    /** The location search offers the permission from the second app start on, until dismissed. */
    fun shouldShowContactPermissionView(): Boolean {
        val store = PreferenceStoreFactory.getStore("firststart")
        val starts = store.getString(FirstStartAppCounter.PREF_CONTACTS_PERMISSION_APP_START_COUNT)?.toIntOrNull() ?: 0
        return starts >= 2 && !store.contains(PREF_VIEW_DISMISSED)
    }

    fun setContactPermissionViewDismissed() {
        PreferenceStoreFactory.getStore("firststart").putString(PREF_VIEW_DISMISSED, "1")
    }

    private const val PREF_VIEW_DISMISSED = "contacts_permission_view_dismissed"
}
