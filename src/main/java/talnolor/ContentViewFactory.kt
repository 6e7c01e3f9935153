/*
 * Turns a location into a detail view chosen by its content style, and builds the
 * available-bookees label for stations. createContentView creates one template view per known
 * style type, binds the location together with a link navigator, and wraps the result.
 * getBookeesAvailableText answers only for station locations and returns null for everything else.
 */
package talnolor

import androidx.activity.ComponentActivity
import androidx.fragment.app.FragmentActivity
import de.talnolor.android.R
import de.talnolor.data.ContentStyle
import de.talnolor.data.Location
import de.talnolor.ui.view.ContentTemplateBookeeView
import de.talnolor.ui.view.ContentTemplatePoiView
import de.talnolor.ui.view.ContentTemplateStationView

class ContentViewFactory(
    activity: FragmentActivity,
    viewNavigation: ViewNavigation
) : ContentViewProvider {

    private val activity: ComponentActivity = activity
    private val viewNavigation: ViewNavigation = viewNavigation

    override fun createContentView(location: Location): LocationContentView? {
        val uriHandler = ExternalLinkNavigator(activity, viewNavigation)
        val contentStyleType = location.contentStyle?.type
        // Unknown or missing style types produce no view, and a template whose bindLocation
        // returns false is dropped, so the caller gets null in both cases.
        return when (contentStyleType) {
            ContentStyle.Type.BOOKEE -> ContentTemplateBookeeView(activity)
            ContentStyle.Type.STATION -> ContentTemplateStationView(activity)
            ContentStyle.Type.POI -> ContentTemplatePoiView(activity)
            else -> null
        }?.takeIf {
            it.bindLocation(location, uriHandler)
        }?.let {
            LocationContentView(it)
        }
    }

    override fun getBookeesAvailableText(location: Location): String? {
        // Child locations count when there is at least one; otherwise the attribute is parsed, and
        // 0 is used when both are absent. For example, no children and attribute "3" give 3, while
        // a non-numeric attribute makes toInt throw.
        if (location.contentStyle?.type == ContentStyle.Type.STATION) {
            // prefer the number of child locations, fall back to the style attribute
            val bookeeAmount = (location.childLocations.size.takeIf { it > 0 } ?: location.contentStyle?.attributes?.get(
                "CURRENTLY_AVAILABLE_BOOKEES"
            )?.toInt()) ?: 0

            return activity.getString(R.string.haf_xbook_bookees_available, bookeeAmount)
        }

        return null
    }
}
