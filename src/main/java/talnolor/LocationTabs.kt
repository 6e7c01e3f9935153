package talnolor

import android.os.Parcel
import android.os.Parcelable

/**
 * Which tabs a location details screen shows and which of them is selected first. Without a list
 * the screen shows only the initial tab (e.g. the info page opened from the location header).
 */
class LocationTabs(tabKinds: List<LocationDetailsTab>?, val initialTab: LocationDetailsTab) : Parcelable {

    val tabKinds: List<LocationDetailsTab> = tabKinds ?: listOf(initialTab)

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeStringList(tabKinds.map { it.name })
        dest.writeString(initialTab.name)
    }

    companion object CREATOR : Parcelable.Creator<LocationTabs> {
        override fun createFromParcel(source: Parcel): LocationTabs {
            val kinds = ArrayList<String>().also { source.readStringList(it) }
            return LocationTabs(kinds.map { LocationDetailsTab.valueOf(it) }, LocationDetailsTab.valueOf(source.readString()!!))
        }

        override fun newArray(size: Int): Array<LocationTabs?> = arrayOfNulls(size)
    }
}
