package talnolor

import android.content.Context
import android.content.SharedPreferences

/** Values the app keeps between starts that can be rebuilt any time (e.g. when feeds were loaded). */
object AppCache {
    @JvmStatic
    fun getSharedPreferences(context: Context?): SharedPreferences =
        requireNotNull(context) { "no context" }.getSharedPreferences("AppCache", Context.MODE_PRIVATE)
}
