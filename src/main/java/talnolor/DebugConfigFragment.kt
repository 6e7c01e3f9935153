/*
 * Shows a debug screen that puts a group of editable developer settings above runtime information,
 * and has a menu action that shares the runtime information as text. onCreate turns on the options
 * menu, onCreateView inflates the layout, and onViewCreated then finds its RecyclerView and fills
 * it. The settings are switch and text items bound to preference keys. They are inserted at the
 * front of the tree from RuntimeInfo.createItems, and that whole tree goes to one
 * DebugItemAdapter. A URL choice node holds the same adapter, so picking a URL can redraw the URL
 * text row.
 */
package talnolor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import de.talnolor.android.R
import de.talnolor.utils.AppUtils
import de.talnolor.utils.logger.RequestFileLogger

class DebugConfigFragment : Fragment() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call the fragment never gets onCreateOptionsMenu or onOptionsItemSelected,
        // so the share action would not appear.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.haf_debug_runtimeinfo, menu)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.haf_tab_runtime_info, container, false)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_share) {
            // The share text is built again on every press, so it shows the runtime state at that
            // moment.
            AppUtils.sendMessage(requireContext(), "", RuntimeInfo.createShareText(requireContext()))
            // Returning true marks the item as handled; every other item falls through to the
            // default handling below.
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val list = view.findViewById<RecyclerView>(R.id.list_runtime_info)

        // The adapter is created before the items so that the choice listener further down can
        // capture it and refresh a row later.
        val adapter = DebugItemAdapter()
        // This runtime-info tree becomes the root; the settings group is inserted into it and does
        // not form a separate list.
        val bodyRu = RuntimeInfo.createItems(requireContext())
        run {
            val items = TitledItemGroup(getString(R.string.haf_debug_config_title)).apply {
                add(PreferenceSwitchItem.Factory.create(requireContext(), getString(R.string.haf_debug_map_enabled), "debug_map_info"))
                add(PreferenceSwitchItem.Factory.create(requireContext(), getString(R.string.haf_debug_webview_enabled), "webview_debugging"))
                add(PreferenceSwitchItem.Factory.create(requireContext(), getString(R.string.haf_debug_hci_record), "hci_record_enable"))
                // The request log reads its key as a boolean (RequestFileLogger.isEnabled), at once.
                val logging = PreferenceUtils.getDefaultPreferences(requireContext())
                // Unlike the factory-made switches, this one gets its own read and write lambdas.
                // The read falls back to false when the key is absent, and the write uses apply,
                // which updates memory at once and writes to disk in the background.
                add(PreferenceSwitchItem(getString(R.string.haf_debug_logging_enabled), { logging.getBoolean(RequestFileLogger.LOGGING_ENABLED, false) }) {
                    logging.edit().putBoolean(RequestFileLogger.LOGGING_ENABLED, it).apply()
                })
                add(PreferenceSwitchItem.Factory.create(requireContext(), getString(R.string.haf_hci_url_override), "hci_url_override_enable"))
                    // Created before the chooser so the chooser's listener can refer to it, but
                    // added after it, so the text field appears below the chooser.
                    val hciUrlOverrideUrl = PreferenceTextItem.Factory.create(getString(R.string.haf_hci_url_override_hint), "hci_url_override_url")
                    // maps each configured URL name to its URL
                    val hciUrls = requireContext().resources.getStringArray(R.array.haf_debug_hci_url_names)
                        .zip(requireContext().resources.getStringArray(R.array.haf_debug_hci_urls)).toMap()
                    // zip stops at the end of the shorter array, and toMap keeps the last URL when
                    // a name repeats. With no pairs the chooser is left out and only the free text
                    // field remains.
                    if (hciUrls.isNotEmpty()) {
                        add(ChoiceNode(
                            getString(R.string.haf_hci_url_override_preselect),
                            hciUrls,
                            ChoiceChangeListener {
                                // Only the URL text row is refreshed when the choice changes, so
                                // it can show the newly stored value.
                                adapter.refreshItem(hciUrlOverrideUrl)
                            }
                        ))
                    }
                    add(hciUrlOverrideUrl)
                // Each remaining override is a switch whose key ends in _enable, followed by the
                // text item or items that hold its value.
                add(PreferenceSwitchItem.Factory.create(requireContext(), getString(R.string.haf_hci_layout_override_header), "hci_layout_override_enable"))
                add(PreferenceTextItem.Factory.create(getString(R.string.haf_hci_layout_override_hint), "hci_layout_override_value"))
                add(PreferenceSwitchItem.Factory.create(requireContext(), getString(R.string.haf_spf_url_override), "spf_url_override_enable"))
                add(PreferenceTextItem.Factory.create(getString(R.string.haf_spf_url_override_hint), "spf_url_override_url"))
                add(PreferenceSwitchItem.Factory.create(requireContext(), getString(R.string.haf_gps_fake), "gps_fake_enable"))
                add(PreferenceTextItem.Factory.create(getString(R.string.haf_gps_fake_lat), "gps_fake_lat"))
                add(PreferenceTextItem.Factory.create(getString(R.string.haf_gps_fake_lon), "gps_fake_lon"))
                add(PreferenceSwitchItem.Factory.create(requireContext(), getString(R.string.haf_fixed_correlation_id), "fixed_correlation_id_enable"))
                add(PreferenceTextItem.Factory.create(getString(R.string.haf_enter_fixed_correlation_id), "fixed_correlation_id"))
            }
            // Index 0 puts the settings group above every runtime-info entry.
            bodyRu.insert(items, 0, null)
        }
        // The root is set only after the insert, so the adapter sees the complete tree from the
        // start.
        adapter.setRoot(bodyRu)

        list.adapter = adapter
    }
}
