package talnolor

import android.text.TextUtils

import de.talnolor.android.R

class ProfileSummaryUpdater(
    val owner: OptionsScreen,
) : Function1<OptionProfile?, Unit> {

    override fun invoke(newProfile: OptionProfile?) {
        /*
             * Die aktive Option hat sich geändert.
             */
        val active = newProfile
        // The request parameters are rebuilt only when the profile actually changes. The button
        // summary is refreshed on every call.
        if (owner.activeProfile != active) {
            val profile: ConnectionParams = owner.getRequestParams()
            val active2: ConnectionParams
            if (active != null) {
                // This starts from the profile's stored options but keeps the current start,
                // target, time, direction and vias.
                active2 = ConnectionParams(active.requestParams)
                active2.start = profile.start
                active2.target = profile.target
                active2.setRequestTime(profile.requestTime, false)
                active2.departure = profile.departure
                active2.setVias(profile.vias)
                var i = 0
                // profile.vias must be non-null here, or the !! throws. Durations are copied index
                // by index after setVias.
                while (i < profile.vias!!.size) {
                    active2.viaDurations[i] = profile.viaDurations[i]
                    i++
                }
            } else {
                // With no profile, only start, target, time and direction carry over.
                active2 = ConnectionParams(profile.start, profile.target, profile.requestTime, profile.departure)
            }
            owner.getViewModel().setRequestParams(active2)
            owner.activeProfile = active
        }
        val button = owner.profileButton
        if (button != null) {
            var summary = active?.name
            // An active profile without a name shows a placeholder. No profile gives a null
            // summary.
            if (active != null && TextUtils.isEmpty(summary)) {
                summary = owner.getString(R.string.haf_option_active_profile_noname)
            }
            button.setSummaryText(summary)
        }
    }
}
