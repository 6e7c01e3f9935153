package talnolor

import android.content.Intent
import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.core.graphics.drawable.IconCompat
import de.talnolor.android.R
import de.talnolor.main.TalnolorApp

/** Pins a home-screen shortcut that opens the app on the overview's search. */
object ShortcutHelper {
    @JvmStatic
    fun create(screen: ConnectionOverviewScreen) {
        val context = screen.requireContext()
        val request = screen.getOverviewModel().requestParamsData.value ?: return
        val label = "${request.startLocation?.name} - ${request.targetLocation?.name}"
        val intent = Intent(Intent.ACTION_VIEW).setClass(context, TalnolorApp::class.java)
            .putExtra("de.talnolor.android.source", 2)
            .putExtra("de.talnolor.android.requestdata", request.serialize2(0))
            .putExtra("de.talnolor.android.search", true)
        val shortcut = ShortcutInfoCompat.Builder(context, label).setShortLabel(label)
            .setIcon(IconCompat.createWithResource(context, R.drawable.haf_menu_planner)).setIntent(intent).build()
        ShortcutManagerCompat.requestPinShortcut(context, shortcut, null)
    }
}
