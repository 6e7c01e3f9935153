package de.talnolor.ui.utils

import android.content.Context
import android.os.Build
import androidx.appcompat.app.AppCompatDelegate

/** Follows the system's dark theme where the system has one (Android 10 and later). */
fun Context.setDarkmodeIfAvailable() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
    }
}
