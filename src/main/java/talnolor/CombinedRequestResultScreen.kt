/*
 * Shows a connections overview inside a plain FrameLayout whose generated id is saved and restored
 * with the state. The overview screen gets its arguments from a bundle nested in this screen's own
 * arguments, and it is added only while the container holds no child yet.
 */
package talnolor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

/** The unified planner (USE_UNIFIED_PLANNER): one screen that holds the connections overview. */
class CombinedRequestResultScreen : BaseScreenFragment() {

    private var containerId = View.NO_ID

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        if (containerId == View.NO_ID) {
            // Reusing the saved id lets the fragment manager put the restored child back into a
            // container with the same id.
            containerId = savedInstanceState?.getInt("CombinedRequestResultScreen.CONTAINER_ID", View.NO_ID) ?: View.NO_ID
            if (containerId == View.NO_ID) containerId = View.generateViewId()
        }
        return FrameLayout(inflater.context).apply { id = containerId }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("CombinedRequestResultScreen.CONTAINER_ID", containerId)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // After a restore the child already exists, and adding another would stack two overviews.
        if (childFragmentManager.findFragmentById(view.id) == null) {
            val overview = ConnectionOverviewScreen().apply {
                arguments = requireArguments().getBundle("CombinedRequestResultScreen.ARG_OVERVIEW_SCREEN_ARGS")
            }
            childFragmentManager.beginTransaction().replace(view.id, overview).commitNow()
        }
    }
}
