/*
 * Looks up the news feed title TextView inside the given NewsFeedView by its resource id on each
 * invoke.
 */
package talnolor

import android.widget.TextView
import de.talnolor.android.R
import de.talnolor.ui.news.view.NewsFeedView
import kotlin.jvm.internal.Lambda

class NewsFeedTitleProvider(val view: NewsFeedView) : Lambda<TextView>(0), Function0<TextView> {
    public final override fun invoke(): TextView = view.findViewById<TextView>(R.id.news_feed_view_title)
}
