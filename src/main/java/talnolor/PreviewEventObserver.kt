package talnolor

import androidx.lifecycle.Observer
import de.talnolor.ui.view.ProductLineView

/** A tap on a section's walk preview map acts as its preview map click listener says. */
class PreviewEventObserver(private val view: ProductLineView) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        view.previewMapClickListener?.onClick(view)
    }
}
