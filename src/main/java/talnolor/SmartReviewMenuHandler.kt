/*
 * Serves two listener roles, casting the one target differently in each callback. On a
 * smart-review state change, it hides the review view (visibility 8, View.GONE) if reviews run as
 * a dialog, the Play Store is unavailable, there is no database, the review conditions fail, or
 * the view's state is 8. On navigation item selection, it starts the emergency contact host's
 * camera or gallery photo flow and reports every item as handled.
 */
package talnolor

import de.talnolor.app.MainConfig
import android.database.sqlite.SQLiteDatabase
import android.view.MenuItem
import com.google.android.material.navigation.NavigationView
import de.talnolor.android.R
import de.talnolor.reviews.view.SmartReviewView
import de.talnolor.utils.AppUtils

public class SmartReviewMenuHandler(val target: Any) :
    NavigationView.OnNavigationItemSelectedListener,
    SmartReviewView.OnStateChangedListener {
    override fun onStateChanged() {
        val reviewView = target as SmartReviewView
        var visibility = 0
        if (!MainConfig.instance.getBoolean("SMARTREVIEW_AS_DIALOG", false)) {
            val controller = reviewView.reviewManager
            val database: SQLiteDatabase? = controller.database
            val canShow = AppUtils.isPlayStoreAvailable(controller.context) && database != null &&
                controller.conditions.areMet(database)
            if (!canShow || reviewView.state == 8) {
                visibility = 8
            }
        } else {
            visibility = 8
        }
        reviewView.setVisibility(visibility)
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        val actions = target as EmergencyContactActions
        if (item.getItemId() == R.id.emergency_contact_action_camera) {
            actions.host.checkCameraPermissionTakePhotoAndCrop()
        } else if (item.getItemId() == R.id.emergency_contact_action_gallery) {
            actions.host.chooseGalleryPhotoAndCrop()
        }
        return true
    }
}
