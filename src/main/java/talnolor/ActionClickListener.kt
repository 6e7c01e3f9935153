package talnolor

import android.view.View
import de.talnolor.android.R
import de.talnolor.home.view.HomeModuleOneFieldSearchView
import de.talnolor.tariff.xbook.ui.TaxiBookingFragment

/**
 * * id 0 - HomeModuleOneFieldSearchView.onClickOneFieldSearch
 * * id 1 - shows the image source dialog of an AvatarEditFragment
 * * id 2 - submits the actions of a TaxiBookingFragment
 * * id 3 - shows the leave time selection of the alert settings (ReminderTimeDialog)
 * else - starts the search of the ConnectionRequestActions
 *
 */
class ActionClickListener(private val id: Int, private val view: Any) : View.OnClickListener {

    /**
     * The id picks which cast of view applies; a view of another type than the id expects throws
     * ClassCastException. Any id other than 0 to 3 starts the connection search.
     */
    override fun onClick(v: View?) {
        when (id) {
            0 -> (view as HomeModuleOneFieldSearchView).onClickOneFieldSearch()
            1 -> {
                val fragment = view as AvatarEditFragment
                fragment.imageSourceDialog.show(fragment.childFragmentManager, fragment)
            }
            // Passes false to submit; the ReminderTimeDialog case below is handed a listener bound
            // to the same dialog.
            2 -> (view as TaxiBookingFragment).positionSearchHelper.value.startSearch(false)
            3 -> {
                val dialog = view as AlertSettingsScreen
                dialog.showTimeChoiceDialog(
                    R.array.haf_push_reminder_time_leave_minutes,
                    R.string.haf_push_reminder_leave,
                    LeaveReminderTimeListener(dialog)
                )
            }
            else -> (view as ConnectionRequestActions).startSearch(false)
        }
    }
}
