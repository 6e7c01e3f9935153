package de.talnolor.utils

import android.os.Parcel
import android.os.Parcelable
import android.text.style.URLSpan
import android.view.View

import de.talnolor.tracking.Webbug

/**
 * The class represents a clickable link in [android.text.Spanned].
 * It also has the functionality of setting a tracking id, which is reported to [Webbug] when the link is clicked.
 *
 * @property trackingId the event id which the Webbug should report when onClick for this link is triggered.
 *           If this parameter is null *nothing* will be reported
 */
internal class TrackableURLSpan : URLSpan {
    private val trackingId: String?

    constructor(url: String?, trackingId: String? = null) : super(url) {
        this.trackingId = trackingId
    }

    /**
     * Must read fields in the same order writeToParcel writes them: the URL via super, then the
     * tracking id.
     */
    constructor(src: Parcel) : super(src) {
        trackingId = src.readString()
    }

    /**
     * The event is reported before the link is opened; with no tracking id only the link opens.
     */
    override fun onClick(widget: View) {
        trackingId?.let {
            Webbug.trackEvent(it)
        }
        super.onClick(widget)
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeString(trackingId)
    }

    companion object {
        /**
         * Parcelable lookup needs this static CREATOR so spans written to a Parcel come back as
         * TrackableURLSpan with their tracking id.
         */
        @JvmField
        var CREATOR: Parcelable.Creator<*> = object : Parcelable.Creator<Any> {
            override fun createFromParcel(source: Parcel): Any {
                return TrackableURLSpan(source)
            }

            override fun newArray(size: Int): Array<Any?>? {
                return arrayOfNulls(size)
            }
        }
    }
}
