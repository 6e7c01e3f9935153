/*
 * Pins a launcher shortcut for the overview's current search when it has request data. The label
 * "start - target" doubles as the shortcut's id, and the intent is marked search-based so it opens
 * the planner's search.
 */
package talnolor

import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.core.graphics.drawable.IconCompat
import de.talnolor.android.R

/** Pins a home-screen shortcut that opens the app on the overview's search. */
object ShortcutHelper {
    @JvmStatic
    fun create(screen: ConnectionOverviewScreen) {
        val context = screen.requireContext()
        // Without request data no shortcut is made.
        val request = screen.getOverviewModel().requestParamsData.value ?: return
        val label = "${request.startLocation?.name} - ${request.targetLocation?.name}"
        val intent = LaunchIntentBuilder(request).apply { searchBased = true }.buildIntent(context)
        // The label is also the shortcut id, so equal start and target names give the same id.
        val shortcut = ShortcutInfoCompat.Builder(context, label).setShortLabel(label)
            .setIcon(IconCompat.createWithResource(context, R.drawable.haf_menu_planner)).setIntent(intent).build()
        // The null callback means the app is not told when the user confirms the pin.
        ShortcutManagerCompat.requestPinShortcut(context, shortcut, null)
    }
}
