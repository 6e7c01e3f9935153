package talnolor

import android.content.Context
import android.graphics.Bitmap
import android.view.View

/**
 * Implementations apply an icon to a view and report the outcome through an optional IconCallback;
 * the icon may come as a wrapper, a key or initials.
 */
interface IconSelector {
    /**
     * Sets the target view to which the icon selector's result icon shall be applied
     */
    fun selectIcon(context: Context, view: View, icon: IconWrapper?, iconKey: String?, initials: String?)


    /**
     * Sets the callback to retrieve important events (e.g. selected icon updated)
     */
    fun setCallback(callback: IconCallback?)

    /**
     * Wrapper to pass an image either as Bitmap or String reference.
     */
    data class IconWrapper(val bitmap: Bitmap? = null, val iconKey: String? = null, val initials: String? = null)

    /**
     * Callback to get notified when the bitmap was updated
     */
    interface IconCallback {
        /**
         * This is called with the icon that was loaded.
         */
        fun onIconLoaded(icon: IconWrapper)

        /**
         * This is called in case an icon selector could not load an icon.
         */
        fun onLoadFailed()

        /**
         * This is called if the icon selector shall clear the icon of the view (or to set a placeholder)
         */
        fun onCleared()
    }
}
