package talnolor

import android.content.Context
import android.content.Intent
import android.content.IntentFilter

/**
 * Manages the registration of a [BroadcastReceiver][android.content.BroadcastReceiver]
 * on the context. Subclasses must implement [createIntentFilter] and [onReceive].
 * @param T The tracked type.
 */
internal abstract class BroadcastRegistrationBase<T>(
    context: Context,
    taskExecutor: ru7
) : wd0<T>(context, taskExecutor) {

    /**
     * A single receiver instance is created, so stopTracking unregisters the same object that
     * startTracking registered.
     */
    val receiver = wn(this)

    /**
     * @return the [IntentFilter][android.content.IntentFilter] for the broadcast receiver.
     */
    abstract fun createIntentFilter(): IntentFilter

    /**
     * Called when the BroadcastReceiver gets an Intent it's registered to receive.
     *
     * @param intent The broadcasted Intent.
     */
    abstract fun onReceive(intent: Intent)

    /**
     * The filter is rebuilt from createIntentFilter on each start.
     */
    override fun startTracking() {
        b94.c()
        b.registerReceiver(receiver, createIntentFilter())
    }

    override fun stopTracking() {
        b94.c()
        // Android throws IllegalArgumentException for a receiver that is not registered, so each
        // call must follow a startTracking call.
        b.unregisterReceiver(receiver)
    }
}
