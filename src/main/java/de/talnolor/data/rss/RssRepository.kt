package de.talnolor.data.rss

import android.annotation.SuppressLint
import android.content.Context

/**
 * The app's news feeds (RSS channels and their items), created once at app start.
 */
class RssRepository private constructor(val context: Context) {
    val repository = RssMessageRepository()

    companion object {
        @SuppressLint("StaticFieldLeak")
        @Volatile
        private var instance: RssRepository? = null

        @JvmStatic
        @Synchronized
        fun initializeRepository(context: Context) {
            if (instance == null) {
                instance = RssRepository(context.applicationContext ?: context)
            }
        }

        @JvmStatic
        fun getInstance(): RssRepository =
            instance ?: throw IllegalStateException("RssRepository.initializeRepository was not called")
    }
}
