/*
 * Shows a two-button confirmation dialog and hands both buttons a ConfirmClickListener tied to the
 * same result channel, so either button can answer the caller.
 */
package talnolor

import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import kotlinx.coroutines.channels.ProducerScope

internal fun FavoriteLocationActions.showConfirmDialog(
  message: CharSequence,
  @StringRes positiveLabel: Int,
  @StringRes negativeLabel: Int,
  result: ProducerScope<Boolean>,
): AlertDialog {
  return AlertDialog.Builder(context)
    .setMessage(message)
    .setPositiveButton(positiveLabel, ConfirmClickListener(result))
    .setNegativeButton(negativeLabel, ConfirmClickListener(result, false))
    .show()
}
