/*
 * Content module holding a single OnlineImageView that loads the location's IMAGE_LINK value; the
 * module's visibility follows whether that value exists.
 */
package de.talnolor.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import de.talnolor.data.Location
import de.talnolor.utils.ViewUtils

import talnolor.ContentModule

class ImageContentModuleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs, 0),
    ContentModule {

    private val imageView = OnlineImageView(this.context)

    init {
        addView(imageView)
    }

    override fun bindLocation(location: Location) : Boolean {
        val imageLink = location.getValue("IMAGE_LINK")

        // Called even when the link is null, so the image view receives the null too.
        imageView.setImageUrl(imageLink)

        ViewUtils.setVisible(this, imageLink != null)

        // The result reflects the visibility just set from the null check on the link.
        return visibility == View.VISIBLE
    }

}
