package de.talnolor.utils.concurrency

import android.content.Context
import androidx.appcompat.app.AlertDialog
import de.talnolor.utils.Text
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Shows a modal alert with [title] and [message] that the user can't close; it stays until the
 * calling coroutine is cancelled, e.g. when the work it stands for is done.
 */
suspend fun alert(context: Context, title: Text, message: Text): Nothing = suspendCancellableCoroutine { continuation ->
    val dialog = AlertDialog.Builder(context)
        .setTitle(title[context])
        .setMessage(message[context])
        .setCancelable(false)
        .show()
    continuation.invokeOnCancellation { dialog.dismiss() }
}
