/*
 * Shows a screen of checkboxes, one per push channel, for editing a subscription held in a scoped
 * PushEditViewModel. onCreate requires a scope name argument. onCreateView uses that name to fetch
 * the shared view model, binds each checkbox to its channel's subscription state, and wires the
 * accept button to the view model.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package talnolor

import de.talnolor.app.MainConfig
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView

import de.talnolor.android.R
import de.talnolor.app.dataflow.viewModelProviderFor
import de.talnolor.data.JourneyPushAbo
import de.talnolor.utils.livedata.BindingUtils

class PushChannelsFragment : BaseScreenFragment() {
    private var scopeName: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        scopeName = arguments?.getString("ScopedViewModels.scopeName")
        // The scope is mandatory because onCreateView needs it to look up the view model, so
        // creation fails early with IllegalArgumentException when the argument is missing.
        if (scopeName == null) throw IllegalArgumentException("viewmodelscope needs to be provided")

        setTitle(R.string.haf_push_channels)
        isSubscreen = true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val viewModel = requireActivity().viewModelProviderFor(this, scopeName!!)[PushEditViewModel::class.java]

        val view = inflater.inflate(R.layout.haf_screen_checkboxes, container, false) as ViewGroup

        view.findViewById<Button>(R.id.accept_button)?.apply {
            visibility = View.VISIBLE
            setText(R.string.haf_accept)
            setOnClickListener(ViewModelClickListener(viewModel, this@PushChannelsFragment))

            // When the config forbids activating with no channels (the default allows it), the
            // accept button is enabled only while anySubscribed is true.
            if (!MainConfig.instance.getBoolean("PUSH_ACTIVATE_NO_CHANNELS", true)) {
                BindingUtils.bindEnabled(this, viewLifecycleOwner, viewModel.anySubscribed)
            }
        }

        view.findViewById<TextView>(R.id.checkboxes_header_text)?.apply {
            text = resources.getString(R.string.haf_push_channels_description)
        }

        val listContainer = view.findViewById<ViewGroup>(R.id.checkboxes_container)
        val inflater = LayoutInflater.from(requireContext())

        // One checkbox is inflated per channel key and added to the container in the map's
        // iteration order.
        viewModel.channelSubscriptions.keys.forEach { channel ->
            val checkBox = inflater.inflate(R.layout.haf_view_push_checkbox_item, listContainer, false) as CheckBox
            checkBox.text = channel.name
            val enableState = viewModel.channelSubscriptions[channel]

            // A channel with no state entry gets a checkbox without any binding.
            enableState?.let { BindingUtils.bindCompoundButton(checkBox, viewLifecycleOwner, it) }

            // Only journey subscriptions can use a channel, and only if it has no usage limits or covers journey details
            checkBox.isEnabled = viewModel.aboSource.value.let { abo ->
                if (abo is JourneyPushAbo) {
                    // A channel with an empty usage set is enabled. One whose usages list only
                    // other events, without DETAILS_JOURNEY, is disabled.
                    channel.usages.let { events ->
                        events.isEmpty() || events.contains(PushChannel.Usage.DETAILS_JOURNEY)
                    }
                } else {
                    false
                }
            }

            listContainer.addView(checkBox)
        }
        return view
    }

    companion object {
        const val DEFAULT_FLAG: Int = 0
    }
}
