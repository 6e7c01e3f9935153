package de.talnolor.ui.view

import android.content.Context
import android.widget.LinearLayout
import androidx.lifecycle.LifecycleOwner
import de.talnolor.ui.view.perl.PerlModel
import de.talnolor.ui.view.perl.PerlView

/** The row of a change between two sections in the details: the line of perls that joins them. */
class ChangeLineView(context: Context) : LinearLayout(context) {
    private val perlView = PerlView(context)

    /** Draws a change's perl in this row while its owner lives. */
    val perlBinder = PerlBinder()

    init {
        val density = resources.displayMetrics.density
        addView(perlView, LayoutParams((24 * density).toInt(), (24 * density).toInt()))
    }

    inner class PerlBinder {
        fun bind(model: PerlModel, owner: LifecycleOwner) = perlView.setModel(model, owner)
    }
}
