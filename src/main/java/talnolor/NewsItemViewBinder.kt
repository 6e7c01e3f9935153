package talnolor

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import de.talnolor.android.R
import de.talnolor.data.rss.RssItem

/** Fills a summary row of a feed's items: title and date as the item screen shows them, and an icon. */
object NewsItemViewBinder {
    fun bind(view: View, item: RssItem, icon: Drawable?) {
        NewsItemFragment.bindViews(view, item)
        view.findViewById<ImageView>(R.id.news_item_icon)?.setImageDrawable(item.image?.drawable ?: icon)
    }
}
