/*
 * Builds the connection-request option rows for vias, anti-vias and a line filter, and passes
 * every other option type to the base adapter. onCreateView adds each row only when its
 * configuration allows it, attaches per-slot click handlers and registers a binding object for the
 * row. onApplyDefinition resets the request fields that the same option types control. Click
 * handling is exposed through mutable listener fields that the owner fills in.
 */
package talnolor

import de.talnolor.app.MainConfig
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import de.talnolor.android.R
import de.talnolor.data.Location
import de.talnolor.data.request.options.ui.OptionUiDefinition
import de.talnolor.data.request.options.ui.OptionUiGroup
import de.talnolor.ui.view.ComplexButton
import de.talnolor.ui.view.ViaListView
import java.util.Arrays

class ViaOptionSection(
    context: Context,
    viewModel: RequestOptionsViewModel<ConnectionRequest>,
    lifecycleOwner: LifecycleOwner,
    rootUiGroup: OptionUiGroup
) : OptionsAdapter<ConnectionRequest>(
    context,
    lifecycleOwner,
    rootUiGroup,
    viewModel
) {
    /**
     * Read once at construction; when true, no inline via list is built and the request's vias are
     * left untouched on apply.
     */
    val showViaButton = MainConfig.instance.getBoolean("SHOW_VIA_BUTTON_CONNECTION_REQUEST", false)

    var viaClickListener: ViaIndexListener? = null
    var durationClickListener: ViaIndexListener? = null
    var viaDeleteListener: ViaIndexListener? = null
    var antiViaClickListener: ViaIndexListener? = null
    /**
     * This listener is read once, when the line filter row is created, so it must be assigned
     * before that; later assignments are not picked up.
     */
    var lineFilterClickListener: View.OnClickListener? = null

    fun interface ViaIndexListener {
        fun onViaIndex(index: Int)
    }

    override fun onCreateView(layout: ViewGroup, uiDefinition: OptionUiDefinition) {
        when (uiDefinition.type) {
            OptionUiDefinition.Type.VIA -> {
                if (showViaButton) {
                    return
                }
                val maxVias = MainConfig.instance.getMaxViaCount()
                // A configured maximum of zero vias adds no row at all.
                if (maxVias == 0) {
                    return
                }
                val v = LayoutInflater.from(context).inflate(
                    R.layout.haf_option_vialist,
                    layout,
                    false
                ) as ViewGroup
                val viaListView = v.findViewById<View>(R.id.via_list) as ViaListView
                viaListView.setMaxVias(maxVias)
                // Each slot index gets its own click, duration and delete handler; for example, a
                // maximum of 3 wires slots 0, 1 and 2.
                for (i in 0 until maxVias) {
                    viaListView.setViaClickListener(i, ViaIndexClickListener(this, i))
                    viaListView.setDurationClickListener(i, ItemClickListener(this, i))
                    viaListView.setViaDeleteListener(i, ViaDeleteClickListener(i))
                }
                val addressInfoText = v.findViewById<TextView>(R.id.text_via_address_info)
                // The address hint is shown only when the layout contains it and the configured
                // via type is anything other than exactly "STATION", compared case-sensitively.
                if (addressInfoText != null && MainConfig.instance.getString(
                        "CONNECTION_OPTIONS_VIAS_TYPE",
                        "STATION"
                    ).compareTo("STATION") != 0
                ) {
                    addressInfoText.visibility = View.VISIBLE
                }
                registerBinding(ViaListUpdater(this, viaListView))
                layout.addView(v)
            }

            OptionUiDefinition.Type.ANTI_VIA -> {
                val maxAntiVias = MainConfig.instance.getMaxAntiVias()
                if (maxAntiVias == 0) {
                    return
                }
                val antiViaListView = LayoutInflater.from(context).inflate(
                    R.layout.haf_option_antivialist,
                    layout,
                    false
                ) as ViaListView
                antiViaListView.setMaxVias(maxAntiVias)
                // Anti-vias have no stay duration, so that column is hidden and no duration
                // handler is attached.
                antiViaListView.setDurationVisibility(false)
                for (i in 0 until maxAntiVias) {
                    // The lambda looks up antiViaClickListener on each click, so the listener can
                    // be assigned or replaced after the row is built.
                    antiViaListView.setViaClickListener(i) { antiViaClickListener?.onViaIndex(i) }
                    antiViaListView.setViaDeleteListener(i, AntiViaClickListener(i))
                }
                registerBinding(ViaListObserver(this, antiViaListView))
                layout.addView(antiViaListView)
            }

            OptionUiDefinition.Type.LINE_FILTER -> {
                // Line filtering stays off unless the config flag is explicitly true.
                if (!MainConfig.instance.getBoolean("CONN_OPTIONS_ENABLE_LINE_FILTER", false)) {
                    return
                }
                val lineFilterButton = LayoutInflater.from(context).inflate(
                    R.layout.haf_option_linefilter,
                    layout,
                    false
                ) as ComplexButton
                lineFilterButton.setOnClickListener(lineFilterClickListener)
                registerBinding(LineFilterClickListener(this, lineFilterButton))
                layout.addView(lineFilterButton)
            }

            else -> super.onCreateView(layout, uiDefinition)
        }
    }

    /**
     * Vias are cleared unless the via button replaces the list, every anti-via slot is set to
     * null, and the line filter is removed and set back to inclusive.
     */
    override fun onApplyDefinition(uiDefinition: OptionUiDefinition, requestParams: ConnectionRequest) {
        when (uiDefinition.type) {
            OptionUiDefinition.Type.VIA ->
                if (!showViaButton) {
                    requestParams.clearVias()
                }

            // Filling the array in place keeps its length, so slot indices stay valid.
            OptionUiDefinition.Type.ANTI_VIA ->
                Arrays.fill(requestParams.antiVias, null as Location?)

            OptionUiDefinition.Type.LINE_FILTER -> {
                requestParams.lineFilter = null
                requestParams.lineFilterInclusive = true
            }

            else -> super.onApplyDefinition(uiDefinition, requestParams)
        }
    }

    /**
     * Clearing a slot removes both its location and its stay duration, setting the duration to 0,
     * inside a single view-model update.
     */
    inner class ViaDeleteClickListener(val position: Int) : View.OnClickListener {
        override fun onClick(v: View) {
            viewModel.update {
                it.viaLocations[position] = null
                it.viaDurations[position] = 0
            }
        }
    }

    /**
     * Attached as each anti-via slot's delete handler; it sets that slot to null inside a
     * view-model update.
     */
    inner class AntiViaClickListener(val position: Int) : View.OnClickListener {
        override fun onClick(v: View) {
            viewModel.update {
                it.antiVias[position] = null
            }
        }
    }
}
