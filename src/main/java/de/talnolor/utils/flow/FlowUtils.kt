package de.talnolor.utils.flow

import android.content.SharedPreferences
import android.content.SharedPreferences.OnSharedPreferenceChangeListener
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/**
 * A Flow that is created when this is called and is updated every time when the [preferenceKey] was changed.
 *
 * @param preferenceKey          The shared preference key to watch changes on and
 *                              read from using [readPreference]
 * @param readPreference A function to read and return the value as type [T] from the shared preferences.
 *                              This function is always called if a change was made in the shared preferences defined by [preferenceKey].
 *
 * @return flow that gets updated every time the [preferenceKey] was changed
 */
fun <T> SharedPreferences.sharedPreferencesFlow(
    preferenceKey: String,
    readPreference: (SharedPreferences) -> T
): Flow<T> = flow {
    val continuationRef: Ref.ObjectRef<Continuation<SharedPreferences>?> = Ref.ObjectRef()
    // Set when the watched key changes while no continuation is stored
    val changed = Ref.BooleanRef()
    // Wakes up the waiting collector when the watched key changes
    val listener = OnSharedPreferenceChangeListener { sharedPreferences, key ->
        if (key == preferenceKey) {
            synchronized(continuationRef) {
                val continuation = continuationRef.element
                // Cleared so that a later change for the same key does not resume a continuation that
                // has already been resumed.
                continuationRef.element = null
                if (continuation == null) changed.element = true
                continuation
            }?.resume(sharedPreferences)
        }
    }

    try {
        registerOnSharedPreferenceChangeListener(listener)
        emit(readPreference(this@sharedPreferencesFlow))

        while (true) {
            // Parks the collector until the listener resumes it. Changes that arrive while no
            // continuation is stored, such as during a read or emit, are remembered and resume
            // the next wait immediately.
            val sharedPreferences = suspendCancellableCoroutine<SharedPreferences> { continuation ->
                synchronized(continuationRef) {
                    if (changed.element) {
                        changed.element = false
                        continuation.resume(this@sharedPreferencesFlow)
                    } else {
                        continuationRef.element = continuation
                    }
                }
            }

            //don't call function that posts call back in main
            withContext(Dispatchers.Default) {
                // The read runs off the caller's dispatcher, but emit still happens in the
                // collector's context.
                readPreference(sharedPreferences)
            }.let {
                emit(it)
            }
        }
    } finally {
        // Runs on cancellation too, so the listener never outlives the collection.
        unregisterOnSharedPreferenceChangeListener(listener)
    }
}
