/*
 * Base for a location row. The location is held in LiveData and mapped to the history entry of its
 * main mast, and title, description, icon and favourite state are derived from that entry. When
 * history has no entry, a SmartLocation built from the current location is used instead. Open
 * methods supply defaults that subclasses override. The view-facing *Data accessors delegate to
 * the getters, so overriding a getter also changes what those accessors return.
 */
package talnolor

import androidx.lifecycle.MutableLiveData
import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import androidx.core.content.ContextCompat
import de.talnolor.android.R
import androidx.lifecycle.switchMap
import de.talnolor.app.MainConfig
import de.talnolor.app.permission.LocationPermissionChecker
import de.talnolor.data.GeoPoint
import de.talnolor.data.Location
import de.talnolor.data.history.History
import de.talnolor.data.history.SmartLocation
import de.talnolor.utils.livedata.multiMapLiveData

abstract class LocationItemBase(protected val context: Context, location: Location) {

    protected val locationData: MutableLiveData<Location?> = MutableLiveData(location)
    /**
     * Each new location replaces the observed history item; the !! means locationData must not
     * hold null while this is observed.
     */
    private val switchedItem =
        locationData.switchMap { location ->
            History.getLocationHistory().createLiveItem(
                SmartLocation(location!!.mainMastOrThis)
            )
        }
    /**
     * Falls back to a fresh SmartLocation of the current location when the history item, or its
     * data, is null.
     */
    private val smartLocation: LiveData<SmartLocation> =
        switchedItem.map { item ->
            item?.data ?: SmartLocation(this.location)
        }

    /**
     * Throws if locationData holds null.
     */
    val location: Location
        get() = locationData.value!!

    protected val geoPointLiveData: MutableLiveData<GeoPoint?> = MutableLiveData()
    /**
     * The same instance as geoPointLiveData, not a copy, so setting position updates both.
     */
    val observablePosition: MutableLiveData<GeoPoint?> = geoPointLiveData
    /**
     * The position that distances are measured from. Setting it posts the value, so observers see
     * it asynchronously while the field updates at once.
     */
    var position: GeoPoint? = null
        set(value) {
            // The field is assigned right away, while observers see the value later.
            geoPointLiveData.postValue(value)
            field = value
        }

    /** Gives a checker of the location permission, built anew on each call. */
    protected val permissionChecker: () -> LocationPermissionChecker get() = LocationPermissionProvider(AppContextProvider(context))

    @JvmField protected val title: LiveData<CharSequence?> = smartLocation.map { it.title }
    @JvmField protected val description: LiveData<CharSequence?> = smartLocation.map { it.description }
    @JvmField protected val drawable: LiveData<Drawable?> = smartLocation.map { it.getDrawable(context) }
    /**
     * Computed once at construction: true when the config flag is off (it defaults to false) or
     * when any location permission is missing.
     */
    protected val directionDisabled =
        (!MainConfig.instance.getBoolean("LOCATION_DIRECTION_SHOW", false)
                || !permissionChecker().areAllPermissionsGranted())
    /**
     * True when the location is favorable or history holds an item for it.
     */
    private val hasLocationOrItem: LiveData<Boolean> =
        multiMapLiveData(locationData, switchedItem) { location, item ->
            location?.isFavorable == true || item != null
        }
    /**
     * False when history has no item for the location.
     */
    val isFavorite: LiveData<Boolean> = switchedItem.map { it?.isFavorite == true }

    open fun getPrimaryAction(): PagingLoader? {
        return null
    }

    open fun getSecondaryAction(): PagingLoader? {
        return null
    }

    open fun getTertiaryAction(): PagingLoader? {
        return null
    }

    open fun isSearchable(): Boolean {
        return false
    }

    open fun isTrackingEnabled(): Boolean {
        return false
    }

    open fun isSmartSearchItem(): Boolean {
        // The type checks here and in the two helpers below make SmartSearchItem the only subclass
        // that counts as a smart search item, removable and editable, unless a subclass overrides
        // them.
        return this is SmartSearchItem
    }

    open fun isLocationItem(): Boolean {
        return this is LocationItem
    }

    open fun isLoading(): Boolean {
        return false
    }

    open fun getTitle(): LiveData<CharSequence?> {
        return title
    }

    open fun getDescription(): LiveData<CharSequence?> {
        return description
    }

    open fun getLineCount(): Int {
        return 2
    }

    open fun getDrawable(): LiveData<Drawable?> {
        return drawable
    }

    open fun getTypeface(): Typeface {
        return Typeface.DEFAULT
    }

    open fun isDirectionDisabled(): Boolean {
        return directionDisabled
    }

    open fun getHasLocationOrItem(): LiveData<Boolean> {
        return hasLocationOrItem
    }

    open fun isRemovable(): Boolean {
        return this is SmartSearchItem
    }

    open fun isEditable(): Boolean {
        return this is SmartSearchItem
    }

    open fun isSelectable(): Boolean {
        return false
    }

    open fun sortPriority(): Int = 0

    open fun enabledData(): LiveData<Boolean>? = null

    open fun showProducts(): Boolean = false

    open fun showDirection(): Boolean = false

    /**
     * These three default to the getters above, so a subclass that overrides getDrawable, getTitle
     * or getDescription changes them too.
     */
    open fun iconData(): LiveData<out Drawable?> = getDrawable()

    open fun titleData(): LiveData<out CharSequence?> = getTitle()

    open fun descriptionData(): LiveData<out CharSequence?> = getDescription()

    /** The mark a favourite location's row shows (LocationView's flag); none for others. */
    open fun flagData(): LiveData<out Drawable?> =
        isFavorite.map { if (it) ContextCompat.getDrawable(context, R.drawable.haf_menu_favorites) else null }

    /** The location's first info text (LocationView's info line). */
    open fun infoTextData(): LiveData<out CharSequence?> = locationData.map { it?.infotexts?.firstOrNull()?.text }

    /** Whether the row shows the location's info text; none by default. */
    open fun isInfoTextVisible(): Boolean = false

    /**
     * Two lines unless getLineCount or this method is overridden.
     */
    open fun maxLines(): Int = getLineCount()

    open fun isIconVisible(): Boolean = false

    open fun showLocationDetails(): Boolean = false

    open fun getDividerColor(): Int {
        // Returns a colour resource id, not a resolved colour.
        return de.talnolor.common.R.color.haf_divider
    }
}
