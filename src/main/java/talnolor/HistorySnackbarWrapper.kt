/*
 * Bundles what a snackbar needs: string resource ids for its action and undo texts, a duration
 * that defaults to long, a click action and a callback.
 */
package talnolor

import android.view.View
import androidx.annotation.StringRes
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar

data class HistorySnackbarWrapper(
    @StringRes val actionText: Int,
    @StringRes val undoText: Int,
    @BaseTransientBottomBar.Duration
    val snackbarLength: Int = Snackbar.LENGTH_LONG,
    val action: View.OnClickListener,
    val callback: Snackbar.Callback
)
