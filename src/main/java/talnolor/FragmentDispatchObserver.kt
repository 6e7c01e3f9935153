/*
 * Routes LiveData changes to a screen fragment by kind: expanding the map flyout, refreshing the
 * single push section with new event groups, or showing an error toast. As with the other
 * observers, a kind that does not match its fragment type fails on the cast.
 */
package talnolor

import androidx.lifecycle.Observer
import androidx.fragment.app.Fragment
import de.talnolor.map.screen.MapScreen
import de.talnolor.maps.flyout.Flyout
import de.talnolor.slidinguppanel.SlidingUpPanelLayout
import de.talnolor.utils.ErrorMessageFormatter
import de.talnolor.utils.UiUtils

class FragmentDispatchObserver (
    private val target: BaseScreenFragment,
    private val kind: Int
): Observer<Any?> {
    override fun onChanged(value: Any?) {
        when (kind) {
            0 -> {

                val flyout = (target as MapScreen).flyout
                if (flyout != null) {
                    // While a panel state change is pending, expansion is recorded as the pending
                    // state instead of being applied to the sliding panel directly.
                    if (flyout.pendingState == null) {
                        flyout.slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED)
                    } else {
                        flyout.pendingState = Flyout.State.EXPANDED
                    }
                }
            }
            1 -> {

                (target as PushCenterFragment).updateSection(
                    target.singlePushSection,
                    value as List<PushEventGroup?>?
                )
            }
            else -> {

                val fragment = target as Fragment
                (value as RequestError?)?.let {
                    UiUtils.showToast(
                        fragment.requireContext(),
                        ErrorMessageFormatter.formatErrorForOutput(
                            fragment.requireContext(),
                            it
                        )
                    )
                }
            }
        }
    }
}
