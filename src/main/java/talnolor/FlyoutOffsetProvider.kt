/*
 * Supplies a vertical offset in pixels for a map flyout. It rounds a dimension resource and adds
 * the status bar top inset when the map host's configuration uses that inset.
 */
package talnolor

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import de.talnolor.android.R
import de.talnolor.app.MainConfig
import de.talnolor.maps.flyout.FlyoutProvider
import de.talnolor.utils.ViewUtils
import kotlin.math.roundToInt

class FlyoutOffsetProvider(
    private val flyout: FlyoutProvider,
    activity: FragmentActivity
) : () -> Int {

    private val activity: Activity = activity

    override fun invoke(): Int {
        val smallSpacing = flyout.context.resources.getDimension(R.dimen.haf_big).roundToInt()
        // Example: a dimension of 16.4 px rounds to 16, and with a 24 px inset the result is 40.
        val defaultSpacing =
            if (MainConfig.instance.usesStatusBarInset(flyout.mapHost.configuration)) {
                smallSpacing + ViewUtils.getStatusBarTopInset(activity)
            } else {
                smallSpacing
            }
        return defaultSpacing
    }
}
