/*
 * Dispatches view clicks to one of five actions chosen by kind, casting target to the type that
 * action expects: starting a simple search, moving a flyout's sliding panel, showing the contact
 * image menu, restarting the position lookup, or opening the app's permission settings. If a kind
 * is paired with a target of another type, the cast throws ClassCastException.
 */
package talnolor

import android.view.View
import de.talnolor.android.R
import de.talnolor.app.menu.TalnolorBottomSheetMenu
import de.talnolor.home.view.HomeModuleSimpleSearchView
import de.talnolor.maps.flyout.Flyout
import de.talnolor.slidinguppanel.SlidingUpPanelLayout
import de.talnolor.utils.AppUtils
import de.talnolor.utils.CurrentPositionResolver

class ClickHandler(
    val kind: Int,
    val target: Any,
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            0 -> {
                val realTarget = target as HomeModuleSimpleSearchView
                // prepareSearch runs before searchParams is read and passed to the request
                // builder.
                realTarget.prepareSearch()

                SimpleSearchRequest.Builder()
                    .start(realTarget.searchParams)
            }
            1 -> {
                val realTarget = target as Flyout
                val panel = realTarget.slidingPanel
                // When sliding is disabled, the click does nothing.
                if (panel.slidingEnabled) {
                    // An expanded or anchored panel collapses. A panel below full offset is
                    // anchored. Otherwise the panel expands at once, or, while the flyout holds a
                    // pending state, EXPANDED is stored as that pending state instead.
                    when {
                        panel.slideState == SlidingUpPanelLayout.PanelState.EXPANDED || panel.slideState == SlidingUpPanelLayout.PanelState.ANCHORED -> {
                            realTarget.collapse()
                        }
                        panel.slideOffset < 1f -> {
                            panel.setPanelState(SlidingUpPanelLayout.PanelState.ANCHORED)
                        }
                        realTarget.pendingState == null -> {
                            panel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED)
                        }
                        else -> {
                            realTarget.pendingState = Flyout.State.EXPANDED
                        }
                    }
                }
            }
            2 -> {
                val realTarget = target as EmergencyContactScreen
                realTarget.parentFragmentManager.let { fm ->
                    TalnolorBottomSheetMenu(
                        R.menu.haf_emergency_contacts_edit_contact_image_menu,
                        SmartReviewMenuHandler(EmergencyContactActions(realTarget.iconHandler.photoHelper))
                    ).show(fm,"editContactIconMenu")
                }


            }
            3 -> {
                val realTarget = target as CurrentPositionScreen

                // Marks the view model as locating and clears positionReceived before the resolver
                // starts on its own thread.
                realTarget.requireViewModel().locating.value = true
                realTarget.positionReceived = false;
                (realTarget.positionResolver.value as CurrentPositionResolver).startOnNewThread()
            }
            else -> {
                // Any kind other than 0 to 3, negative values included, lands here.
                val realTarget = target as SettingsScreen
                AppUtils.openSystemPermissionSettingsForApp(realTarget.requireContext())
            }
        }
    }
}
