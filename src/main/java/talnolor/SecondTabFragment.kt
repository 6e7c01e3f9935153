/*
 * Shows the response data of the host activity's LogDetailsViewModel as this tab's whole view.
 */
package talnolor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels

/** The response tab of LogDetailsActivity. */
class SecondTabFragment : Fragment() {
    /**
     * Scoped to the activity, so this tab reads the same view model instance the hosting activity
     * holds.
     */
    private val viewModel: LogDetailsViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        logTextView(this, viewModel.responseData)
}
