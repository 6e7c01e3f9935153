/*
 * Maps a view to its parent when that parent is a View, otherwise to null.
 */
package talnolor

import android.view.View
import kotlin.jvm.functions.Function1

object ParentViewFunction : Function1<View, View?> {
    override fun invoke(view: View): View? =
        view.parent as? View
}
