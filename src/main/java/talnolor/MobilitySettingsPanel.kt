/*
 * onCreate resolves the view model from the arguments. onCreateView then fills the live map switch
 * once and creates the layer adapter, keeping it in a field. onViewCreated hooks the mode list and
 * that adapter to the view model's live data. A layer switch writes a changed copy of the quick
 * selection settings to quickSelectionLiveData, and the rows themselves are submitted by the
 * quickSelection observer.
 */
package talnolor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import de.talnolor.android.R
import de.talnolor.map.viewmodel.MapViewModel
import de.talnolor.map.viewmodel.updateValue
import de.talnolor.ui.view.ProductCheckBox
import de.talnolor.utils.GraphicUtils
import de.talnolor.utils.TalnolorTextUtils
import de.talnolor.utils.ViewUtils
import de.talnolor.utils.livedata.multiMapLiveData

/**
 * The map's settings (the map screen's menu, when its configuration enables the settings screen):
 * the map's modes to choose from, the live map's switch and a switch for each layer group of the mobility map. It works on the map
 * screen's view model (its arguments name the view model's scope).
 */
class MobilitySettingsPanel : BaseScreenFragment() {

    lateinit var viewModel: MapViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.haf_map_settings)
        // requireArguments throws if the screen was opened without arguments.
        viewModel = MapViewModel.forBundle(requireActivity(), this, requireArguments())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.haf_screen_map_settings, container, false)
        view.findViewById<ProductCheckBox>(R.id.check_map_settings_livemap).apply {
            text = getString(R.string.haf_map_settings_livemap)
            // This value is read only once, so later changes to settingsObserver do not update the
            // switch's visibility or checked state.
            val settings = viewModel.settingsObserver.value
            visibility = if (settings?.liveMap != null) View.VISIBLE else View.GONE
            isChecked = settings?.enabled == true
            onCheckedChangeListener = ProductCheckBoxListener(this@MobilitySettingsPanel)
        }
        val adapter = MapLayerSelectAdapter { item, checked ->
            // A group's switch shows or hides all its layers, as its shortcut button does.
            val settings = viewModel.quickSelectionLiveData.value ?: return@MapLayerSelectAdapter
            // Each item's id is its group's list index as text, set in onViewCreated; for example,
            // id "2" switches the third group.
            val index = item.id.toInt()
            // Only the group at that index is replaced by a copy with the new state; the other
            // groups are kept as they are.
            viewModel.quickSelectionLiveData.updateValue(settings.copy(featureGroups = settings.groups.mapIndexed { i, group ->
                if (i == index) group.copy(enabled = checked) else group
            }))
        }
        view.findViewById<RecyclerView>(R.id.list_map_settings_layers).apply {
            layoutManager = LinearLayoutManager(context)
            this.adapter = adapter
        }
        // onViewCreated runs after onCreateView and reads this field to submit the groups.
        layerAdapter = adapter
        return view
    }

    private var layerAdapter: MapLayerSelectAdapter? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The map's modes (its material switcher), each with its preview and title; a tap shows it.
        val modes = view.findViewById<ViewGroup>(R.id.list_map_settings_modes)
        viewModel.mapModeSwitcherVisible.observe(viewLifecycleOwner) { ViewUtils.setVisible(modes, it) }
        // Pairs all configured modes with the shown mode's id, so the rows are rebuilt when either
        // changes; a null mode list gives no rows.
        multiMapLiveData(viewModel.configuredMapModes, viewModel.mapModeChange) { all, shown -> all.orEmpty() to shown?.mode?.id }
            .observe(viewLifecycleOwner) { (all, shown) ->
                modes.removeAllViews()
                // All rows are removed and rebuilt on each change, so only a row whose id matches
                // the shown mode's id is selected.
                all.forEach { mode ->
                    val row = layoutInflater.inflate(R.layout.haf_view_map_overlay_mode_select, modes, false)
                    ImageViewProvider(row)()?.isSelected = mode.id == shown
                    // The title is looked up by a resource name built from the mode id, for
                    // example haf_map_mode_ followed by the id.
                    ModeSelectTitleLookup(row)()?.text = TalnolorTextUtils.getResourceTextByName(requireContext(), "haf_map_mode_" + mode.id, mode.id)
                    row.setOnClickListener { viewModel.selectMapMode(mode) }
                    modes.addView(row)
                }
            }
        // Without an adapter from onCreateView, the layer list is not observed at all.
        val adapter = layerAdapter ?: return
        viewModel.quickSelection.observe(viewLifecycleOwner) { settings ->
            adapter.submitList(settings?.groups.orEmpty().mapIndexed { index, group ->
                val icon = GraphicUtils.getDrawableResByName(requireContext(), group.imageKey)
                // A group whose image key names no drawable (resource 0) gets no icon.
                MapLayerItem(
                    index.toString(),
                    TalnolorTextUtils.getResourceTextByName(requireContext(), group.nameKey, group.nameKey),
                    if (icon != 0) ContextCompat.getDrawable(requireContext(), icon) else null,
                    group.enabled
                )
            })
        }
    }
}
