package talnolor

import android.app.Activity
import android.widget.Toast
import de.talnolor.android.R
import de.talnolor.utils.UiUtils

/**
 * Shows a tariff search's outcome: a result in [screen], or in a new result screen when none is
 * open yet; an error as a toast with the code's text.
 */
class TariffSearchCallback(
    private val activity: Activity,
    private val navigation: ViewNavigation,
    private val launchedFromMap: Boolean,
    private val screen: TariffSearchResultScreen?,
    private val forwardEvents: Boolean
) : TariffSearchTask.Listener {

    override fun onResultReceived(result: TariffSearchResult) {
        val target = screen ?: TariffSearchResultScreen().also {
            // Opened over the map, the result screen is a subscreen that passes events on to it.
            it.isSubscreen = launchedFromMap
            it.forwardEvents = forwardEvents
            navigation.show(it, 0)
        }
        target.setResult(result)
    }

    override fun onErrorReceived(error: ResultCode) {
        val text = when (error) {
            ResultCode.BOTH_EMPTY -> R.string.haf_error_code_BOTH_EMPTY
            ResultCode.FIRST_EMPTY -> R.string.haf_error_code_FIRST_EMPTY
            ResultCode.SECOND_EMPTY -> R.string.haf_error_code_SECOND_EMPTY
            else -> R.string.haf_error_code_UNKNOWN
        }
        UiUtils.showToast(activity, activity.getString(text), Toast.LENGTH_LONG)
    }
}
