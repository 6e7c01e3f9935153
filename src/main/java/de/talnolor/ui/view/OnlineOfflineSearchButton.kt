package de.talnolor.ui.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton

/** The search button of a request form; the listener learns whether the search is offline. */
class OnlineOfflineSearchButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatButton(context, attrs) {

    fun interface OnSearchListener {
        fun onSearch(offline: Boolean)
    }

    /** A listener that the search button hands its online or offline choice to. */
    fun interface OnSearchModeListener : OnSearchListener

    /** Told of each search; a separate offline button hands it true (ClickDispatcher3). */
    @JvmField
    var listener: OnSearchListener? = null

    fun setOnSearchListener(listener: OnSearchListener?) {
        this.listener = listener
        setOnClickListener(listener?.let { { _ -> it.onSearch(false) } })
    }
}
