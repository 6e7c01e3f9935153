package talnolor

import de.talnolor.data.rss.RssEvent
import de.talnolor.data.rss.RssFeed

/** A stored news channel with its items and the push messages it got. */
class RssChannelWithItems(val feed: RssFeed, val events: List<RssEvent>)
