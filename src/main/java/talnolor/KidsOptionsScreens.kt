package talnolor

import androidx.core.os.bundleOf
import de.talnolor.android.R

/** Builds the kids app's screens by name. */
object KidsOptionsScreens {
    fun create(screen: FragmentViewModel.Screen): BaseScreenFragment = when (screen) {
        // The options change what the onboarding chose: the home stop.
        FragmentViewModel.Screen.KidsOptions -> KidsOnboardingFragment().apply {
            arguments = bundleOf(KidsOnboardingFragment.ARG_TITLE to R.string.haf_nav_title_settings)
        }
    }
}
