package talnolor

import androidx.lifecycle.LiveData
import de.talnolor.data.ConSection
import de.talnolor.data.Connection
import de.talnolor.utils.Text

/**
 * The data of the card of section [index] of [connection]; swiping goes to the previous and next
 * card.
 */
abstract class NavigateCardBase(val connection: Connection, val index: Int, val navigationProgress: LiveData<NavigationProgress>) {
    val section: ConSection
        get() = connection.getSection(index)

    /** No card of its own stands for a footway transfer or an entry / exit: none to swipe to. */
    val navigateCardFootwayTransferIndex = -1
    val navigateCardEntryExitIndex = -1

    abstract fun getHeaderText(progress: NavigationProgress): Text

    /** The card's head at the trip's current progress (the start of this section until there is any). */
    val title: CharSequence?
        get() = getHeaderText(navigationProgress.value ?: NavigationProgress(index, 0, true))[AppContextHolder.context]

    open fun getNextIndex(): Int = index + 1

    open fun getPreviousIndex(): Int = index - 1
}
