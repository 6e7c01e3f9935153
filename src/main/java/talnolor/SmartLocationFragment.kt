/*
 * Lets the user filter kept places by text and start a search to one of them. The view model
 * starts with the input's current text and gets every later edit through queryData. Each new
 * suggestion list is drawn afresh as item views, and a selected item goes to
 * SmartLocationRequester. RequestActions posts delayed launches to the main thread's handler, and
 * onDestroyView drops those that have not run yet.
 */
package talnolor

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.core.widget.doAfterTextChanged
import de.talnolor.android.R
import de.talnolor.data.Location
import de.talnolor.data.history.SmartLocationCandidate
import de.talnolor.ui.takemethere.view.TakeMeThereItemView

/**
 * Finds a kept place (a favorite or take-me-there destination, shown with its icon) by its name;
 * the chosen one is searched from the current position, as take me there does.
 */
class SmartLocationFragment : BaseScreenFragment() {

    /**
     * Lives as long as the fragment, longer than its views, which is why pending posts are
     * cancelled when the view is destroyed.
     */
    val requestActions = RequestActions()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        setTitle(R.string.haf_nav_title_smart_locations)
        return inflater.inflate(R.layout.haf_screen_smart_locations, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val input = view.findViewById<EditText>(R.id.input_smart_location)
        val list = view.findViewById<ViewGroup>(R.id.list_smart_locations)
        // Not obtained from ViewModelProvider, so every new view gets a fresh view model.
        val viewModel = SmartLocationViewModel(view.context, input.text.toString())
        input.doAfterTextChanged { viewModel.queryData.value = it?.toString() }
        val requester = SmartLocationRequester(this)
        viewModel.suggestions.observe(viewLifecycleOwner) { candidates ->
            list.removeAllViews()
            candidates.forEach { candidate ->
                list.addView(TakeMeThereItemView(view.context).apply {
                    item = candidate
                    setCompoundDrawablesRelativeWithIntrinsicBounds(candidate.getIcon(context)?.loadDrawable(context), null, null, null)
                    // These are raw pixels, not dp.
                    setPadding(48, 36, 48, 36)
                    candidateListener = object : TakeMeThereItemView.CandidateListener {
                        override fun onCandidateSelected(smartLocationCandidate: SmartLocationCandidate) = requester(smartLocationCandidate)
                    }
                })
            }
        }
    }

    override fun onDestroyView() {
        // Cancelled before super so that no delayed launch runs once the view is gone.
        requestActions.cancelRequests()
        super.onDestroyView()
    }

    /** Searches to a chosen place after a short wait, so that a quick second choice replaces the first. */
    inner class RequestActions {
        private val handler = Handler(Looper.getMainLooper())

        /**
         * A null token removes every callback and message posted to this handler.
         */
        fun cancelRequests() = handler.removeCallbacksAndMessages(null)

        fun requestLocation(location: Location?, delayMillis: Long) {
            // A null location posts nothing.
            location ?: return
            // The context is checked only when the post runs, since the fragment may be detached
            // by then; only the location goes into the new candidate.
            handler.postDelayed({ context?.let { SmartLocationLauncher.launch(SmartLocationCandidate(location), it) } }, delayMillis)
        }
    }
}
