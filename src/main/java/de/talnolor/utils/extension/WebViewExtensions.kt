package de.talnolor.utils.extension

import android.os.Build
import android.webkit.WebView

/** Lets pages without a dark style of their own be darkened in the dark theme (Android 13+). */
fun WebView.setupDarkmode() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        settings.isAlgorithmicDarkeningAllowed = true
    }
}
