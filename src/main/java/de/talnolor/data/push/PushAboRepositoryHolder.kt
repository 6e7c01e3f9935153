package de.talnolor.data.push

import android.annotation.SuppressLint
import android.content.Context

/**
 * The app's push subscriptions (abos) and their messages, created once at app start.
 */
class PushAboRepositoryHolder private constructor(val context: Context) {
    val repository = PushMessageRepository()

    companion object {
        @SuppressLint("StaticFieldLeak")
        @Volatile
        private var holder: PushAboRepositoryHolder? = null

        @JvmStatic
        val instance: PushAboRepositoryHolder
            get() = holder ?: throw IllegalStateException("PushAboRepositoryHolder.initializeRepository was not called")

        @JvmStatic
        @Synchronized
        fun initializeRepository(context: Context) {
            if (holder == null) {
                holder = PushAboRepositoryHolder(context.applicationContext ?: context)
            }
        }
    }
}
