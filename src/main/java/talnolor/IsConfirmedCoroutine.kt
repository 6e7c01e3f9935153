/*
 * Wraps the confirmation dialog in a suspending call that waits for the user's choice and returns
 * it as a Boolean.
 */
package talnolor

import androidx.annotation.StringRes
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext

/**
 * Shows a dialog with the given [message] asking the user for confirmation.
 */
public suspend fun FavoriteLocationActions.isConfirmed(
  message: CharSequence,
  @StringRes positiveLabel: Int,
  @StringRes negativeLabel: Int,
): Boolean {
  return callbackFlow {
    withContext(Dispatchers.Main) {
      // The dialog is built and shown on the main thread, with the flow's producer scope as its
      // result target.
      showConfirmDialog(message, positiveLabel, negativeLabel, this@callbackFlow)
    }
    // Keeps the flow open until a value ends it via first() or the caller is cancelled.
    awaitClose()
  }.first()
}
