package talnolor

import android.content.Context
import de.talnolor.app.TalnolorApplication

/** The app's start-up state that a search needs before its result is shown. */
object AppHolder {
    /** Sets up what is still missing (settings, tracker, locale, context holder); kept ones stay. */
    suspend fun initialize(context: Context): Result<Unit> = runCatching {
        TalnolorApplication.initBaseContextDependents(context.applicationContext)
    }
}
