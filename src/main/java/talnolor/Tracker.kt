package talnolor

import android.content.Context

/**
 * The usage-tracking session of the app. The tracking SDK is not part of this build, so the
 * session records nothing; the app's own events go through Webbug.
 */
class Tracker(context: Context) {
    val context: Context = context.applicationContext ?: context
}
