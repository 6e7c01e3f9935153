package talnolor

import android.content.Context
import android.view.View
import androidx.lifecycle.LifecycleOwner
import de.talnolor.data.Connection
import de.talnolor.ui.view.ExpandView
import de.talnolor.ui.view.ProductLineView
import de.talnolor.utils.PerlUpdater

/**
 * A section of the details bound into an [ExpandView]: its row ([commandView]) and, opened by its
 * button, the stops it passes, their perls released with [owner].
 */
class WalkSectionController(
    context: Context,
    navigation: ViewNavigation,
    connection: Connection,
    index: Int,
    perlUpdater: PerlUpdater,
    stateListener: ProductLineView.PartialSearchListener,
    owner: LifecycleOwner
) : ExpandView.Controller {
    val commandView = sectionRow(context, connection, index, stateListener)

    /** A section without route details shows no preview map of its way. */
    var isWalkDisabled = false
        set(value) {
            field = value
            if (value) commandView.walkPreviewView?.visibility = View.GONE
        }

    override val titleView: View get() = commandView
    override val contentView: View = passedStopRows(context, connection.getSection(index), index, perlUpdater, owner)
}
