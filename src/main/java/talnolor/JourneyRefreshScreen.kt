/*
 * On creation the screen finds its scope's JourneyViewModel and mirrors its journey into the
 * JourneyDetailsViewModel that the details list reads. It then starts one reload of that journey
 * with its stops. A successful reload is written back into JourneyViewModel, and the observer
 * passes it on to the list's model.
 */
package talnolor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import de.talnolor.android.R
import de.talnolor.app.dataflow.scopedViewModelProvider
import de.talnolor.app.dataflow.viewModelProviderFor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Loads the journey of the [JourneyViewModel] of the scope [scopeName] again with its stops, and
 * shows its details list; kept in that view model, the journey reaches the screens of the scope.
 */
class JourneyRefreshScreen : BaseScreenFragment() {
    /**
     * Either may be set before onCreate; otherwise they come from the arguments and the activity.
     */
    var scopeName: String? = null
    var journeyViewModel: JourneyViewModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (scopeName == null) scopeName = arguments?.getString("ScopedViewModels.scopeName")
        if (journeyViewModel == null) {
            // scopeName!! throws when neither a caller nor the arguments gave a scope name.
            journeyViewModel = requireActivity().viewModelProviderFor(this, scopeName!!)[JourneyViewModel::class.java]
        }
        val details = scopedViewModelProvider()[JourneyDetailsViewModel::class.java]
        // Observed with this fragment as owner, so forwarding stops once the fragment is
        // destroyed.
        journeyViewModel!!.journey.observe(this) { details.journey.value = it }
        refreshJourney(requireActivity(), (requireActivity() as NavigationHost).viewNavigation)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = FrameLayout(requireContext()).apply { id = R.id.fragment_journeydetails }
        // Only on a fresh start, because after recreation the fragment manager restores the list
        // itself.
        if (savedInstanceState == null) {
            val list = JourneyDetailsFragment()
            list.bindToScope(this)
            childFragmentManager.beginTransaction().replace(R.id.fragment_journeydetails, list).commit()
        }
        return view
    }

    /** An error leaves the journey as it was. */
    @Suppress("UNUSED_PARAMETER")
    fun refreshJourney(context: FragmentActivity, navController: ViewNavigation) {
        val model = journeyViewModel ?: return
        val journey = model.journey.value ?: return
        // Launched in the activity's scope, so the reload can outlive this fragment but not the
        // activity.
        context.lifecycleScope.launch {
            val result = withContext(Dispatchers.IO) { JourneyReconstructor(context, journey).reconstruct(true) }
            result.onSuccess { model.journey.value = it }
        }
    }
}
