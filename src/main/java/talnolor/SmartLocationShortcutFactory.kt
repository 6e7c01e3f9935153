package talnolor

import android.content.Context
import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.graphics.drawable.IconCompat
import de.talnolor.android.R
import de.talnolor.data.history.SmartLocation
import de.talnolor.data.history.SmartLocationCandidate
import de.talnolor.shortcuts.ShortcutCandidate
import de.talnolor.utils.LocationUtils

/**
 * The take-me-there shortcut of a destination: it starts the app on the connections from the
 * current position to [location], departing when the shortcut is used.
 */
open class SmartLocationShortcutFactory(private val location: SmartLocation) {
    /** One shortcut per destination, under the history's key of its location. */
    val key: String
        get() = location.location.historyKey

    fun createRequest(context: Context): ConnectionRequest =
        ConnectionRequest(LocationUtils.createCurrentPosition(context), location.location, null).apply { isNow = true }

    fun create(context: Context, candidate: ShortcutCandidate): ShortcutInfoCompat {
        val intent = LaunchIntentBuilder(createRequest(context)).apply {
            searchBased = true
            shortcutType = candidate.type.name
            shortcutKey = candidate.key
        }.buildIntent(context)
        return ShortcutInfoCompat.Builder(context, candidate.systemId)
            .setShortLabel(location.title ?: location.location.name)
            .setIcon(IconCompat.createWithResource(context, R.drawable.haf_menu_favorites))
            .setIntent(intent)
            .build()
    }
}

/** The shortcut of a complete candidate (see ShortcutRepository.addCandidateShortcut). */
class CandidateShortcutFactory(candidate: SmartLocationCandidate) :
    SmartLocationShortcutFactory(SmartLocation(candidate.location!!, candidate.title, iconName = candidate.iconName))
