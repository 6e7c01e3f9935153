package de.talnolor.home.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import de.talnolor.android.R
import talnolor.BaseScreenFragment
import talnolor.ClickHandler
import talnolor.ConnectionRequestStore
import talnolor.SimpleSearchRequest
import talnolor.getNavController

/**
 * The home screen's simple search module: the route of the current request, and a button that
 * starts the search with it (ClickHandler kind 0).
 */
class HomeModuleSimpleSearchView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private var screen: BaseScreenFragment? = null

    /** What the search starts with, as [prepareSearch] took it from the module. */
    var searchParams: SimpleSearchRequest.Params? = null
        private set

    /** Shows [route] (the current request, or a hint without one) for [screen]. */
    fun bind(screen: BaseScreenFragment, route: CharSequence) {
        this.screen = screen
        findViewById<TextView>(R.id.text_home_search_route).text = route
        findViewById<View>(R.id.button_home_search).setOnClickListener(ClickHandler(0, this))
    }

    /** Takes the current request, as the module shows it, for the search. */
    fun prepareSearch() {
        val screen = screen ?: return
        searchParams = SimpleSearchRequest.Params(screen.requireActivity(), screen.getNavController(), ConnectionRequestStore.holder.get())
    }
}
