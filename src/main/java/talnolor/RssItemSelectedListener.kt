/*
 * On item selection, logs a tracking event and shows a news detail screen for the item, titled
 * with the screen's title or empty text.
 */
package talnolor

import de.talnolor.data.rss.RssItem
import de.talnolor.tracking.Webbug

class RssItemSelectedListener(
    private val outer: NewsFeedScreen
) : (RssItem) -> Unit {

    override fun invoke(item: RssItem) {
        Webbug.trackEvent("newsfeed-details-item-selected")
        outer.getNavController().show(
            NewsItemFragment.newInstance(outer.title.orEmpty(), item),
            7
        )
    }
}
