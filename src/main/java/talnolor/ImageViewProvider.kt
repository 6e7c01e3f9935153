/*
 * Finds the map overlay mode preview ImageView in the view on each call, null if absent.
 */
package talnolor

import android.view.View
import android.widget.ImageView
import de.talnolor.android.R

class ImageViewProvider(
    private val view: View
) : () -> ImageView? {
    override fun invoke(): ImageView? {
        return view.findViewById(R.id.image_map_overlay_mode_select_preview)
    }
}
