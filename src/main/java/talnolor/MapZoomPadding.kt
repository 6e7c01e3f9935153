package talnolor

import android.content.Context
import de.talnolor.android.R
import de.talnolor.data.ConSection
import de.talnolor.data.Connection

/** The space kept around a connection's part when the map zooms to it, in pixels. */
object MapZoomPadding {
    @Suppress("UNUSED_PARAMETER")
    fun create(context: Context, connection: Connection, section: ConSection): Int =
        context.resources.getDimensionPixelSize(R.dimen.haf_map_zoom_padding)
}
