package de.talnolor.utils

import android.content.Context
import de.talnolor.android.R
import java.util.Calendar

/** Texts of the app info screen. */
object AppInfoFormatter {
    /** "© year app name", with the current year. */
    @JvmStatic
    fun getCopyrightString(context: Context?): String {
        context ?: return ""
        return context.getString(R.string.haf_app_info_copyright, Calendar.getInstance().get(Calendar.YEAR), context.getString(R.string.app_name))
    }
}
