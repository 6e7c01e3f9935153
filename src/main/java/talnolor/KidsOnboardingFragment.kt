/*
 * Lets the child pick a home stop through the location search, and shows the stop's name. The
 * result listener is registered in onAttach under HOME_KEY. A picked location goes to the kids
 * view model, and the name is refreshed once the screen is started. In the companion, getHome and
 * setHome read and write that stop under PREF_HOME; getHome gives null until a stop has been
 * saved.
 */
package talnolor

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import de.talnolor.android.R
import de.talnolor.app.dataflow.FragmentResultManager
import de.talnolor.data.Location
import de.talnolor.utils.getLocation
import kotlinx.serialization.json.Json

/**
 * The kids app's first screen: the child picks the home stop, which is stored at once in the
 * app's default preferences (as the location's JSON text) and later offered as the trip target.
 */
class KidsOnboardingFragment : BaseScreenFragment() {

    /**
     * Null until onCreateView, so showHome() does nothing before the view exists.
     */
    private var homeInput: TextView? = null
    private val kids = LazyFragmentViewModel(this) { FragmentViewModel.Args(requireContext()) }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The kids options show this screen under their own title.
        setTitle(arguments?.getInt(ARG_TITLE) ?: R.string.haf_kids_onboarding_title)
        FragmentResultManager.registerListener(HOME_KEY, this) { result, _ ->
            val location = result.getLocation("LocationSearch.ResultLocation")
            // A cancelled search or a result without a location leaves the stored home unchanged.
            if (!result.getBoolean("LocationSearch.Canceled") && location != null) {
                kids().setHome(requireContext(), location)
                // The view may not be started when the result comes in, so the name is shown once
                // it is.
                lifecycleScope.launchWhenStarted { showHome() }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.haf_screen_kids_onboarding, container, false)
        homeInput = view.findViewById<TextView>(R.id.input_kids_home).apply { setOnClickListener { openLocationSearch(HOME_KEY) } }
        showHome()
        return view
    }

    private fun showHome() {
        homeInput?.text = kids().home.value?.name
    }

    companion object {
        const val ARG_TITLE = "KidsOnboardingFragment.ARG_TITLE"
        private const val HOME_KEY = "kidsHomeLocationSelection"
        const val PREF_HOME = "KIDSAPP_HOME"

        /**
         * Null while nothing is stored under PREF_HOME; stored text that is not valid Location
         * JSON makes decodeFromString throw.
         */
        fun getHome(context: Context): Location? =
            PreferenceUtils.getDefaultPreferences(context).getString(PREF_HOME, null)?.let { Json.decodeFromString(Location.serializer(), it) }

        /**
         * apply() writes to disk in the background, but the preferences object holds the new value
         * at once, so a getHome right after sees it.
         */
        fun setHome(context: Context, location: Location) =
            PreferenceUtils.getDefaultPreferences(context).edit().putString(PREF_HOME, Json.encodeToString(Location.serializer(), location)).apply()
    }
}
