package talnolor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import de.talnolor.android.R
import de.talnolor.data.tracking.TrackingEvent
import de.talnolor.tracking.Webbug

/** The tracking tab of DebugInfoActivity: the screens and events the app tracked in this run. */
class TrackingInfoFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.haf_tab_runtime_info, container, false)

    override fun onResume() {
        super.onResume()
        // Webbug hands each event out once; the tab keeps them for the rest of the run.
        synchronized(seen) { seen.addAll(Webbug.drain()) }
        val group = TitledItemGroup(getString(R.string.haf_debuginfo_tracking)).apply {
            synchronized(seen) {
                seen.forEach { event ->
                    add(RuntimeInfo.Item(
                        (if (event.screen) "screen " else "event ") + event.key,
                        event.params.entries.joinToString(", ") { "${it.key}=${it.value}" }
                    ))
                }
            }
        }
        val adapter = DebugItemAdapter()
        adapter.setRoot(NodeTree().apply { nodes.add(group) })
        requireView().findViewById<RecyclerView>(R.id.list_runtime_info).adapter = adapter
    }

    private companion object {
        val seen = ArrayList<TrackingEvent>()
    }
}
