package de.talnolor.utils

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

/** The contacts permission that the location search asks for after some app starts. */
object ContactPermissionUtils {
    /** App starts are counted only while the permission is not granted. */
    fun shouldCountAppStarts(context: Context): Boolean =
        ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED
}
