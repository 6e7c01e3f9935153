package talnolor

import android.content.Context
import de.talnolor.data.history.History
import de.talnolor.data.history.SmartLocationCandidate
import de.talnolor.data.history.SmartLocationResourceProvider

/**
 * The kept places (favorites and take-me-there destinations) whose title or name holds the query,
 * take-me-there ones first; a blank query gives all of them.
 */
class SmartLocationMapper(
    private val resourceProvider: SmartLocationResourceProvider,
    private val context: Context,
) : (String?) -> List<SmartLocationCandidate> {

    override fun invoke(query: String?): List<SmartLocationCandidate> {
        val text = query?.trim().orEmpty()
        return History.getLocationHistory().items
            .filter { it.isFavorite || it.data.isQuickAccess }
            .map { it.data }
            .filter { text.isEmpty() || (it.title ?: it.location.name).contains(text, true) || it.location.name.contains(text, true) }
            .sortedBy { !it.isQuickAccess }
            .map { SmartLocationCandidate(it.location, it.title ?: it.location.name, resourceProvider.getIconName(it), it.preferredStations) }
    }
}
