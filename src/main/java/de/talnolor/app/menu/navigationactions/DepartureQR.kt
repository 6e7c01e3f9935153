package de.talnolor.app.menu.navigationactions

import android.Manifest
import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import de.talnolor.android.R
import de.talnolor.main.TalnolorApp
import talnolor.BaseActivity

object DepartureQR : DefaultNavigationAction("departure_qrcode", R.string.haf_nav_title_qr, R.drawable.haf_menu_qr) {
    override fun execute(activity: Activity) {
        // BaseActivity requests the camera permission first; any other activity instead starts
        // TalnolorApp with the departure QR action.
        if (activity is BaseActivity) {
            activity.permissionLauncher.launch(arrayOf(Manifest.permission.CAMERA), null)
        } else {
            val intent = Intent("de.talnolor.actions.DEPARTURE_QR")
            intent.setComponent(ComponentName(activity, TalnolorApp::class.java))
            activity.startActivity(intent)
        }
    }
}
