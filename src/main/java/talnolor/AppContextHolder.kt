package talnolor

import android.annotation.SuppressLint
import android.content.Context

/** The application context for code that runs without one of its own. */
@SuppressLint("StaticFieldLeak")
object AppContextHolder {
    @JvmStatic
    lateinit var context: Context
        private set

    @JvmStatic
    fun initialize(context: Context) {
        this.context = context.applicationContext ?: context
    }
}
