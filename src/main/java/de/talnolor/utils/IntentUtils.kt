package de.talnolor.utils

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import de.talnolor.common.R

object IntentUtils {
    /**
     * Opens a link of the app's own inter-app scheme inside the app; false for other links or
     * when no screen of the app takes it.
     */
    @JvmStatic
    fun openAppById(activity: Activity, url: String, newTask: Boolean): Boolean {
        val uri = Uri.parse(url)
        if (uri.scheme != activity.getString(R.string.haf_inter_app_scheme)) return false
        val intent = Intent(Intent.ACTION_VIEW, uri).setPackage(activity.packageName)
        if (newTask) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        return try {
            activity.startActivity(intent)
            true
        } catch (e: ActivityNotFoundException) {
            false
        }
    }
}
