package de.talnolor.data.rss

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.appcompat.content.res.AppCompatResources
import talnolor.RssImage
import java.io.Serializable

/**
 * A news feed as the app keeps it: where it is loaded from, what its last download said about it
 * and whether the user subscribed to its push messages (an empty pushId means not subscribed).
 */
class RssChannel(
    val id: String,
    var name: String?,
    val url: String,
    var link: String?,
    var subscribable: Boolean,
    var automaticDisplay: Boolean,
    var description: String?,
    var publishDate: Long,
    var listPosition: Int,
    var icon: RssImage?,
    var pushId: String,
    var hasSubscribed: Boolean
) : Serializable {

    constructor(id: String, url: String) : this(id, null, url, null, false, false, null, -1L, 0, null, "", false)

    /** The downloaded icon, else the drawable given as fallback. */
    fun getIconDrawable(context: Context, fallback: Int): Drawable? =
        icon?.drawable ?: AppCompatResources.getDrawable(context, fallback)
}
