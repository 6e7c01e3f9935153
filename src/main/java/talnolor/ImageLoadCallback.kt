/*
 * Shows a sales platform image in an OnlineImageView: URL sources load remotely, other locators
 * resolve to a named drawable through the fragment's context, and the view is hidden when no
 * drawable is found.
 */
package talnolor

import android.view.View

import de.talnolor.ui.view.OnlineImageView
import de.talnolor.utils.GraphicUtils
import haf.BookingDetailsViewModel

class ImageLoadCallback(private val imageView: OnlineImageView, private val fragment: BookingDetailsFragment) : (BookingDetailsViewModel.SalesPlatformImage?) -> Unit {
    override fun invoke(imageSource: BookingDetailsViewModel.SalesPlatformImage?) {
        // A null source counts as not a URL, so it falls through to the drawable lookup with a
        // null locator.
        val isUrl = imageSource?.isUrl ?: false
        if (isUrl) {
            imageView.setImageUrl(imageSource!!.locator)
            imageView.visibility = View.VISIBLE
        } else {
            val drawable = GraphicUtils.getDrawableByName(fragment.requireContext(), imageSource?.locator)
            if (drawable != null) {
                imageView.setImageDrawable(drawable)
                imageView.visibility = View.VISIBLE
            } else {
                imageView.visibility = View.GONE
            }
        }
    }
}
