/*
 * Toggles a loading state: true shows the progress bar and hides the view and button, false does
 * the reverse, all through ViewUtils.setVisible.
 */
package talnolor

import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import de.talnolor.utils.ViewUtils

internal class LoadingVisibilityLambda(
    private val bar: ProgressBar,
    private val view: View,
    private val button: Button
) : (Boolean) -> Unit {
    override fun invoke(b: Boolean) {
        ViewUtils.setVisible(bar, b)
        ViewUtils.setVisible(view, b.not())
        ViewUtils.setVisible(button, b.not())
    }
}
