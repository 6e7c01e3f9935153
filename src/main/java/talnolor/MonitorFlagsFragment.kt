/*
 * Shows a subscreen of monitor-flag checkboxes that edits a PushEditViewModel obtained through a
 * named scope. onCreate reads the scope name from the arguments, so it must run before
 * onCreateView. onCreateView uses that name to fetch the view model, inflates the checkbox layout,
 * wires and binds the accept button, fills in the header text and adds the checkboxes.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package talnolor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import de.talnolor.android.R
import de.talnolor.app.dataflow.viewModelProviderFor
import de.talnolor.utils.livedata.BindingUtils

class MonitorFlagsFragment : BaseScreenFragment() {
    private var scopeName: String? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing argument fails fast here rather than later at the non-null assertion in
        // onCreateView.
        scopeName = arguments?.getString("ScopedViewModels.scopeName") ?: throw IllegalArgumentException(
            "viewmodelscope needs to be provided"
        )

        setTitle(R.string.haf_push_monitorflags)
        isSubscreen = true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val pushEditViewModel = requireActivity().viewModelProviderFor(this, scopeName!!)
            .get(PushEditViewModel::class.java)
        val root = inflater.inflate(R.layout.haf_screen_checkboxes, container, false)
        val acceptButton = root.findViewById<Button>(R.id.accept_button)
        // The button and header lookups are null-checked, so a layout lacking either view is
        // tolerated.
        if (acceptButton != null) {
            acceptButton.visibility = View.VISIBLE
            acceptButton.setText(R.string.haf_accept)
            acceptButton.setOnClickListener(AcceptMonitorFlagsListener(pushEditViewModel, this))
            // The enabled state follows hasMonitorFlags for as long as the view lifecycle lasts.
            BindingUtils.bindEnabled(
                acceptButton, viewLifecycleOwner,
                pushEditViewModel.hasMonitorFlags
            )
        }
        val headerText = root.findViewById<TextView>(R.id.checkboxes_header_text)
        if (headerText != null) {
            headerText.setText(headerText.resources.getString(R.string.haf_push_monitorflags_description))
        }
        ViewUtils2.addMonitorFlagCheckboxes(
            requireContext(), root.findViewById(
                R.id.checkboxes_container
            ), pushEditViewModel
        )
        return root
    }

    companion object {
        val DEFAULT_FLAGS = 0
    }
}
