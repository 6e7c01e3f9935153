package de.talnolor.utils

import android.content.Context
import android.view.View
import com.google.android.material.snackbar.Snackbar
import de.talnolor.common.R
import de.talnolor.utils.material.SnackbarUtils

object PermissionSnackbarUtils {
    /** Tells that the position needs the location permission and offers the app's settings. */
    @JvmStatic
    fun showLocationPermissionSnackbar(view: View?, context: Context) {
        SnackbarUtils.createSnackbar(view, R.string.haf_permission_location_snackbar, Snackbar.LENGTH_LONG)
            ?.setAction(R.string.haf_permission_location_settings) {
                AppUtils.openSystemPermissionSettingsForApp(context)
            }
            ?.show()
    }
}
