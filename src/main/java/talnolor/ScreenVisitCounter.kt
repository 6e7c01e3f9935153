package talnolor

import android.annotation.SuppressLint
import android.content.Context

/**
 * Counts how often each screen has been shown, kept across app starts.
 */
class ScreenVisitCounter private constructor(private val context: Context) {

    private val prefs = context.getSharedPreferences("haf_screen_visits", Context.MODE_PRIVATE)

    /** Counts one more showing of the screen with this number. */
    fun onScreenVisible(screen: Int) {
        val key = "screen_$screen"
        prefs.edit().putInt(key, prefs.getInt(key, 0) + 1).apply()
    }

    companion object {
        @SuppressLint("StaticFieldLeak")
        @Volatile
        private var instance: ScreenVisitCounter? = null

        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): ScreenVisitCounter =
            instance ?: ScreenVisitCounter(context.applicationContext ?: context).also { instance = it }
    }
}
