/*
 * Applies ViewOptions to a view by passing both to ViewApplier.
 */
package talnolor

import android.view.View

public object ViewHelper {
    public fun applyTo(view: View, options: ViewOptions): Unit {
        ViewApplier.apply(view, options)
    }
}
