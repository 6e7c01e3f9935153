package talnolor

import android.util.Log

/** Errors that the app gets over without telling the user: they only go to the log. */
object ErrorLogger {
    @JvmStatic
    fun log(e: Throwable) {
        Log.w("Talnolor", e)
    }
}
