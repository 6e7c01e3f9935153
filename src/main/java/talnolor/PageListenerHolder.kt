package talnolor

import androidx.viewpager2.widget.ViewPager2

/**
 * Keeps the date pager of a picker dialog once it is inflated.
 */
class PageListenerHolder {
    var pager: ViewPager2? = null
}
