/*
 * Gives a smart location candidate's own icon as a drawable if it has one and it loads. Otherwise
 * it returns the common placeholder emoji drawable, which can itself be null.
 */
package talnolor

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import de.talnolor.common.R
import de.talnolor.data.history.SmartLocationCandidate

internal class LocationIconLoader(private val context: Context) :
    (SmartLocationCandidate) -> Drawable? {

    override fun invoke(smartLocation: SmartLocationCandidate): Drawable? {
        val icon = smartLocation.getIcon(context)
        if (icon != null) {
            val drawable = icon.loadDrawable(context)
            if (drawable != null) {
                return drawable
            }
        }
        return ContextCompat.getDrawable(context, R.drawable.haf_emoji_placeholder)
    }
}
