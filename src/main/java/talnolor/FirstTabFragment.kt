/*
 * Shows the request text of the activity's LogDetailsViewModel: logTextView puts a TextView inside
 * a ScrollView and updates it from the LiveData while the fragment's view exists.
 */
package talnolor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.LiveData

/** The request tab of LogDetailsActivity. */
class FirstTabFragment : Fragment() {
    /**
     * Shared with every fragment of the same activity that asks for this model class.
     */
    private val viewModel: LogDetailsViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        logTextView(this, viewModel.requestEntityData)
}

/** A scrolling, selectable text that follows [text]. */
internal fun logTextView(fragment: Fragment, text: LiveData<String>): View {
    val textView = TextView(fragment.requireContext()).apply { setTextIsSelectable(true) }
    // Observes with the view's lifecycle, so a recreated view gets a fresh observer and the old
    // one stops.
    text.observe(fragment.viewLifecycleOwner) { textView.text = it }
    return ScrollView(fragment.requireContext()).apply { addView(textView) }
}
