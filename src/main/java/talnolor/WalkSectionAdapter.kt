package talnolor

import android.content.Context
import android.view.View
import de.talnolor.data.ConSection
import de.talnolor.ui.view.CustomListView
import de.talnolor.ui.view.IVNavigationLineView

/**
 * Die Klasse [WalkSectionAdapter] stellt Listeneinträge für einen Fußwegabschnitt bereit.
 */
class WalkSectionAdapter(
    private val context: Context,
    private val walkSection: ConSection) : PagingLoader() {
    /**
     * Liefert die Anzahl von [NavigationElement]s in diesem Fußwegabschnitt.
     */
    override fun getCount(): Int {
        return walkSection.attributes.navigationElements.size
    }

    /** Every step belongs to the walk section itself. */
    fun getItem(position: Int): ConSection = walkSection

    /**
     * Liefert den View des [NavigationElement]s an der Position i
     */
    override fun getItemView(parent: CustomListView, i: Int): View {
        // A new view is built on each call and no earlier view is reused.
        val elementView = IVNavigationLineView(context, null)
        elementView.setShowBottomDivider(true)
        elementView.setNavigationElement(walkSection.attributes.navigationElements[i], null, null)
        // The icon is hidden for every walk element, so only the navigation text and the divider
        // are shown.
        elementView.iconView.visibility = View.GONE
        return elementView
    }

    override fun createFooterView(parent: CustomListView): View? {
        // Walk sections have no footer.
        return null
    }
}
