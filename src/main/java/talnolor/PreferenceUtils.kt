package talnolor

import android.content.Context
import android.content.SharedPreferences

/** The app's default shared preferences (the file the settings screens write). */
object PreferenceUtils {
    @JvmStatic
    fun getDefaultPreferences(context: Context): SharedPreferences =
        context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)
}
