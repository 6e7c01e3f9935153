/*
 * Reacts to a new active option profile. When the profile differs from the owner's, it builds a
 * ConnectionRequest from the profile's request params, carrying over start, target, date,
 * departure flag, vias and via durations from the current request. Without a profile it builds a
 * plain request from start, target, date and departure flag. It then installs that request and the
 * profile. In every case the profile button summary is then updated.
 */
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
        if (owner.activeProfile != active) {
            val profile: ConnectionRequest = owner.getRequestParams()
            val active2: ConnectionRequest
            if (active != null) {
                active2 = ConnectionRequest(active.requestParams)
                active2.startLocation = profile.startLocation
                active2.targetLocation = profile.targetLocation
                active2.setDate(profile.getDate())
                active2.setDepart(profile.getDepart())
                // copyOf gives the new request its own array, so changing its vias leaves the old
                // request alone.
                active2.viaLocations = profile.viaLocations.copyOf()
                var i = 0
                // Durations are copied index
                // by index after setVias.
                while (i < profile.viaLocations!!.size) {
                    active2.viaDurations[i] = profile.viaDurations[i]
                    i++
                }
            } else {
                active2 = ConnectionRequest(profile.startLocation, profile.targetLocation, profile.getDate()).apply { setDepart(profile.getDepart()) }
            }
            owner.requestOptions.setRequestParams(active2)
            owner.activeProfile = active
        }
        val button = owner.profileButton
        if (button != null) {
            var summary = active?.name
            // A profile with an empty name shows the no-name text, and no profile leaves the
            // summary null.
            if (active != null && TextUtils.isEmpty(summary)) {
                summary = owner.getString(R.string.haf_option_active_profile_noname)
            }
            button.setSummaryText(summary)
        }
    }
}
