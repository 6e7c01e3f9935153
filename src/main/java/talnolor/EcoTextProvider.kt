package talnolor

import android.widget.TextView
import de.talnolor.common.R
import de.talnolor.ui.view.ConnectionTravelInfoView

/**
 * Convenience provider for a [TextView] that is a child of a
 * [ConnectionTravelInfoView]. The searched view has the ID
 * `de.talnolor.common.R.id.text_connection_eco`.
 *
 * @property view The [ConnectionTravelInfoView] which acts as parent view.
 */
class EcoTextProvider(private val view: ConnectionTravelInfoView) : () -> TextView? {
    /**
     * Returns null if the parent view has no text_connection_eco child, so callers must handle it
     * being absent.
     */
    override fun invoke(): TextView? = view.findViewById(R.id.text_connection_eco)
}
