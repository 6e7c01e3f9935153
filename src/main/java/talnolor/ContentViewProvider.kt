package talnolor

import de.talnolor.data.Location

/** Makes the view that shows a location's content (its content style's template), e.g. in a flyout or a details page. */
interface ContentViewProvider {
    /** The bound template of the location's content style; null when it has none or nothing to show. */
    fun createContentView(location: Location): LocationContentView?

    /** How many vehicles a sharing station offers now; null for other locations. */
    fun getBookeesAvailableText(location: Location): String?
}

/** A location's content view, ready to be added to a container. */
class LocationContentView(val view: android.view.View)
