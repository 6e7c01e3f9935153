package talnolor

import android.app.Dialog
import android.content.ContentValues
import android.content.Context
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteException
import android.database.sqlite.SQLiteOpenHelper
import de.talnolor.app.MainConfig
import de.talnolor.reviews.view.SmartReviewView
import de.talnolor.utils.DateTimeUtils

/**
 * The smart review's rule (SmartReviewView, ReviewDialogRunnable): the prompt asks for a rating
 * once the app was started SMARTREVIEW_MIN_APP_STARTS times, until the user answered it. The starts
 * and the answer are events in a database of their own.
 */
class ReviewManager private constructor(@JvmField val context: Context) {

    private val helper = object : SQLiteOpenHelper(context, "smartreview.db", null, 1) {
        override fun onCreate(db: SQLiteDatabase) = db.execSQL("CREATE TABLE events (name TEXT NOT NULL, time INTEGER NOT NULL)")

        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) = Unit
    }

    /** The events; null when the database can't be opened, and then the prompt never shows. */
    @JvmField
    val database: SQLiteDatabase? = try {
        helper.writableDatabase
    } catch (e: SQLiteException) {
        null
    }

    @JvmField
    val conditions = ReviewConditions()

    fun onAppStart() = record("start")

    /** The user rated or closed the prompt: it does not show again. */
    fun onPromptDismissed() = record("dismissed")

    private fun record(event: String) {
        database?.insert("events", null, ContentValues().apply {
            put("name", event)
            put("time", DateTimeUtils.currentTimeMillis)
        })
    }

    companion object {
        private var instance: ReviewManager? = null

        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): ReviewManager =
            instance?.takeIf { it.context === context.applicationContext }
                ?: ReviewManager(context.applicationContext).also { instance = it }
    }
}

/** When the prompt shows: after enough starts, and never once it was answered. */
class ReviewConditions {
    fun areMet(database: SQLiteDatabase): Boolean {
        fun count(event: String) = DatabaseUtils.queryNumEntries(database, "events", "name = ?", arrayOf(event))
        return count("dismissed") == 0L && count("start") >= MainConfig.instance.getInt("SMARTREVIEW_MIN_APP_STARTS", 5)
    }
}

/** The review dialog's closing counts as the answer. */
class ReviewCallbacks(private val manager: ReviewManager) : () -> Unit {
    override fun invoke() = manager.onPromptDismissed()
}

/** The review view was answered: its dialog closes. */
class StateChangeListener(private val dialog: Dialog) : SmartReviewView.OnStateChangedListener {
    override fun onStateChanged() = dialog.dismiss()
}
