/*
 * A location item for stops whose icon visibility, loading flag and typeface are fixed. The
 * location state comes from mapping the base item's location data through StopLocationStateMapper.
 * The icon is loaded once, when the item is constructed.
 */
package talnolor

import androidx.lifecycle.MutableLiveData
import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable

import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData

import de.talnolor.data.Location

/**
 * Location item for stops, shown with the stop icon and a bold typeface.
 */
open class StopLocationItem(
    context: Context,
    location: Location
) : LocationItemBase(context, location) {
    override fun isIconVisible() = true

    /**
     * Holds null if the drawable cannot be loaded; nothing here updates it later.
     */
    val iconLiveData = MutableLiveData(
        ContextCompat.getDrawable(context, de.talnolor.common.R.drawable.haf_loc_stop)
    )

    /**
     * The value is derived from locationData, so it changes whenever the location changes.
     */
    val stateLiveData = LiveDataTransforms.map(locationData, StopLocationStateMapper(this))

    final override fun getHasLocationOrItem(): LiveData<Boolean> = stateLiveData
    override fun getDrawable(): LiveData<Drawable?> = iconLiveData

    /**
     * Always reports loading, and subclasses cannot change that.
     */
    final override fun isLoading(): Boolean {
        return true
    }

    final override fun getTypeface(): Typeface {
        return Typeface.DEFAULT_BOLD
    }

}
