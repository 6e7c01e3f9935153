/*
 * On click, calls the handler held in the ref with the stored ImageView.
 */
package talnolor

import android.view.View
import android.widget.ImageView

import kotlin.jvm.internal.Ref

internal class ImageActionClickListener(private val action: Ref.ObjectRef<Any?>, private val imageView: ImageView?) : View.OnClickListener {
    override fun onClick(v: View) {
        // The ref is read at click time, so a handler assigned after construction is the one that
        // runs.
        val element = action.element as (ImageView) -> Unit
        element.invoke(imageView!!)
    }
}
