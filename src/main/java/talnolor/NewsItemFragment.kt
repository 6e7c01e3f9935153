/*
 * Shows one RSS news item: newInstance stores the item serialized in the arguments and sets the
 * title, onCreateView inflates the layout, and onViewCreated reads the item back, hands it to
 * handleOpenedItem on a background coroutine and fills the views through bindViews. onResume
 * reports a screen view to Webbug every time the screen resumes.
 */
package talnolor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import de.talnolor.android.R
import de.talnolor.data.rss.RssItem
import de.talnolor.tracking.Webbug
import de.talnolor.utils.TalnolorTextUtils
import de.talnolor.utils.setHtmlText
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class NewsItemFragment : BaseScreenFragment() {

    companion object {

        private const val EXTRA_ITEM_ID = "NewsFeedItemScreen.EXTRA_ITEM_ID"

        @JvmStatic
        fun newInstance(screenTitle: String, item: RssItem): NewsItemFragment {
            return NewsItemFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(EXTRA_ITEM_ID, item)
                }
                title = screenTitle
            }
        }

        /**
         * Every lookup is null-tolerant, so a layout lacking any of these ids simply skips that
         * part.
         */
        fun bindViews(itemLayout: View, item: RssItem) {
            itemLayout.findViewById<TextView>(R.id.news_item_title)?.let {
                // The title is parsed as HTML and then set as plain text, dropping its markup
                // spans.
                val title = TalnolorTextUtils.fromHtml(item.title)
                it.text = title.toString()
            }
            itemLayout.findViewById<TextView>(R.id.news_item_published)?.let {
                it.text = item.formatPublishDate(it.context)
            }
            itemLayout.findViewById<WebView>(R.id.news_item_description)
                ?.let { webView ->
                    webView.loadData(item.getDescriptionAsHtml(webView.context), "text/html; charset=UTF-8", null)
                }
            itemLayout.findViewById<ViewGroup>(R.id.news_item_link_container)?.let {
                // An empty link hides the whole link container, and GONE also frees its layout
                // space.
                it.visibility = if (item.link.isNotEmpty()) View.VISIBLE else View.GONE
            }
            itemLayout.findViewById<TextView>(R.id.news_item_link)?.let {
                // The link is formatted into the haf_news_link string and rendered by setHtmlText
                // with an extra identifier.
                val newsFeedLink = it.context.resources.getString(R.string.haf_news_link, item.link)
                setHtmlText(it, newsFeedLink, "newsfeed-item-link-pressed")
            }
        }
    }

    override fun onCreateView(
        layoutInflater: LayoutInflater, viewGroup: ViewGroup?, bundle: Bundle?
    ): View? {
        hasOwnLayout = true
        val inflate = layoutInflater.inflate(R.layout.haf_screen_news_item, viewGroup, false)
        return inflate
    }

    override fun onResume() {
        super.onResume()
        Webbug.trackScreen(requireActivity(), "newsfeed-item")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Throws if arguments are missing or hold no RssItem under this key; newInstance supplies
        // both.
        val serializable =
            requireArguments().get(EXTRA_ITEM_ID) as RssItem
        // Runs on Dispatchers.Default in GlobalScope, so it is not bound to the fragment's
        // lifecycle, and binding below does not wait for it.
        GlobalScope.launch(Dispatchers.Default) {
            handleOpenedItem(serializable)
        }
        bindViews(view, serializable)
    }
}
