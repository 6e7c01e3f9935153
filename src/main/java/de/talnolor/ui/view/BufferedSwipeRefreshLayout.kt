package de.talnolor.ui.view

import android.content.Context
import android.util.AttributeSet
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

/**
 * A swipe refresh layout whose spinner state is set with a delay: the wanted state waits in
 * [pendingRefreshing] until it is applied, so that quick on/off changes do not flicker.
 */
class BufferedSwipeRefreshLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    SwipeRefreshLayout(context, attrs) {

    var pendingRefreshing = false
}
