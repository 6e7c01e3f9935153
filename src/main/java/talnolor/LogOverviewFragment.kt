/*
 * Lists the requests that the request logger kept in a plain RecyclerView, one row each through
 * LogOverviewAdapter. Once the view exists, the adapter observes the logger's list, which is tied
 * to the view's lifecycle, and the logger is then asked to refresh that list.
 */
package talnolor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import de.talnolor.utils.logger.RequestLogger

/** The logging tab of DebugInfoActivity: the requests that RequestLogger kept. */
class LogOverviewFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(requireContext()).apply { layoutManager = LinearLayoutManager(context) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The view's lifecycle scope cancels the adapter's label reads when the view is destroyed.
        val adapter = LogOverviewAdapter(viewLifecycleOwner.lifecycleScope)
        (view as RecyclerView).adapter = adapter
        val logger = RequestLogger.getInstance()
        logger.requestsList.observe(viewLifecycleOwner) { adapter.setRequestIds(it) }
        logger.refreshLogsList()
    }
}
