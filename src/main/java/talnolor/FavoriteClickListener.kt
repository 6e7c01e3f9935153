/*
 * Dialog click handler that calls History.markAsFavorite for the held location with false,
 * whichever button was pressed.
 */
package talnolor

import android.content.DialogInterface
import de.talnolor.data.Location
import de.talnolor.data.history.History

class FavoriteClickListener(private val location: Location) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        History.markAsFavorite(location, false)
    }
}
