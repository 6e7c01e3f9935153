/*
 * Shows the app's build details and its HCI settings as two titled groups in one list.
 * onViewCreated fills the groups, puts them under a NodeTree root and hands that root to a
 * DebugItemAdapter on the layout's list.
 */
package talnolor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import de.talnolor.android.R
import de.talnolor.app.MainConfig
import de.talnolor.utils.AppUtils

/** The build info tab of DebugInfoActivity: the app's build and the HCI interface it talks to. */
class BuildInfoFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.haf_tab_runtime_info, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val context = requireContext()
        // The build group holds every entry of AppInfoModel, followed by whether the app is
        // debuggable.
        val build = TitledItemGroup(getString(R.string.haf_debuginfo_build_info)).apply {
            AppInfoModel(requireActivity()).entries.forEach { add(RuntimeInfo.Item(it.label, it.value)) }
            add(RuntimeInfo.Item("Debuggable", AppUtils.isDebug().toString()))
        }
        val hci = TitledItemGroup("HCI").apply {
            add(RuntimeInfo.Item("Version", AppUtils.getHciVersion()))
            // A null client id or extension is listed with an empty value.
            add(RuntimeInfo.Item("Client", HciConfigs.client(context).clientID ?: ""))
            add(RuntimeInfo.Item("Extension", HciConfigs.extension(context) ?: ""))
            add(RuntimeInfo.Item("Server", MainConfig.instance.getString("BASE_QUERY", "")))
        }
        val adapter = DebugItemAdapter()
        // The groups go into the root in this order: build, then HCI.
        adapter.setRoot(NodeTree().apply { nodes.add(build); nodes.add(hci) })
        view.findViewById<RecyclerView>(R.id.list_runtime_info).adapter = adapter
    }
}
