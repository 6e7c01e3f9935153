/*
 * Shows RSS items in a RecyclerView, newest first. It inflates one summary view per row and fills
 * it through NewsItemViewBinder with the shared placeholder drawable. A click on a row passes that
 * row's item to the listener.
 */
package talnolor

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import de.talnolor.android.R
import de.talnolor.data.rss.RssItem
import de.talnolor.utils.Bindable

class NewsFeedAdapter(private val placeholder: Drawable?, private val onClickListener: (RssItem) -> Unit) : ListAdapter<RssItem, NewsFeedAdapter.NewsViewHolder>(RssItemDiffCallback()) {
    /**
     * Sorts a copy before diffing, so every submitted list shows newest first; a null list passes
     * through as null.
     */
    override fun submitList(list: List<RssItem>?) = super.submitList(list?.sortedWith(PublishDateComparator()))

    override fun onBindViewHolder(holder: NewsViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NewsViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.haf_view_news_item_summary, parent, false)
        return NewsViewHolder(view, placeholder, onClickListener)
    }

    class PublishDateComparator : Comparator<RssItem> {
        /**
         * The swapped arguments give descending publish-date order. Because compareValues ranks
         * null lowest, items without a date come last.
         */
        override fun compare(a: RssItem, b: RssItem): Int = compareValues(b.publishDate, a.publishDate)
    }

    class NewsViewHolder(view: View, private val icon: Drawable?, private val onClickListener: (RssItem) -> Unit) : RecyclerView.ViewHolder(view), Bindable<RssItem> {
        override fun bind(content: RssItem) {
            NewsItemViewBinder.bind(itemView, content, icon)
            itemView.setOnClickListener { onClickListener(content) }
        }

        companion object {

            const val viewType: Int = 0
        }
    }
}
