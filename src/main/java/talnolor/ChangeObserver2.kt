/*
 * Reacts to an observed value in one of three ways chosen by kind, casting target and value to a
 * fixed pair of types for each. Kind 0 forwards a GeoEvent to a MapScreen. Kind 1 makes the
 * LoginFragment's current screenState fragment its only child fragment. Every other kind hands a
 * Location to a LocationFragment's adapter and refreshes the list. If kind is paired with the
 * wrong target or value type, the cast fails with a ClassCastException.
 */
package talnolor

import androidx.lifecycle.Observer
import de.talnolor.data.Location
import de.talnolor.map.screen.MapScreen
import de.talnolor.maps.events.GeoEvent
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

public class ChangeObserver2(
    public val target: BaseScreenFragment,
    public val kind: Int
) : Observer<Any?> {

    public override fun onChanged(value: Any?) {
        when (kind) {
            0 -> {
                val screen: MapScreen = target as MapScreen
                val event: GeoEvent = value as GeoEvent
                screen.onGeoEvent(event)
            }
            1 -> {
                val loginFragment: LoginFragment = target as LoginFragment
                // The value passed in is not used here; the screen comes from screenState, and a
                // null screen leaves the children as they are.
                val loginScreen: Fragment? = loginFragment.screenState.value as Fragment?
                if (loginScreen != null) {
                    var children: List<Fragment>? =
                        loginFragment.childFragmentManager.fragments
                    // Any child count other than exactly one, including zero, goes to the rebuild
                    // branch; for example, two children are always replaced, even if one of them
                    // is the login screen.
                    if (children?.size != 1)
                        children = null
                    if (children != null) {
                        // When the only child is already the login screen, nothing is replaced, so
                        // repeated emissions of the same screen start no transaction.
                        if (children.any { fragment -> fragment == loginScreen }) {
                            // The login screen already is the only child fragment
                        } else {
                            loginFragment.container?.removeAllViews()
                            val fragmentManager: FragmentManager =
                                loginFragment.childFragmentManager
                            val transaction:
                                     FragmentTransaction =
                                fragmentManager.beginTransaction()
                            // All current children are removed in the same transaction that adds
                            // the new screen, so the swap commits as one step.
                            val fragments: Iterable<Fragment> = loginFragment.childFragmentManager.fragments
                            for (fragment in fragments) {
                                transaction.remove(fragment)
                            }
                            // The screen goes into the view whose id is the login fragment's own
                            // root view id, tagged loginScreen; requireView throws if that view
                            // does not exist yet.
                            transaction.add(
                                loginFragment.requireView().id,
                                loginScreen,
                                "loginScreen"
                            )
                            transaction.commit()
                        }
                    } else {
                        loginFragment.container?.removeAllViews()
                        val fragmentManager: FragmentManager = loginFragment.childFragmentManager
                        val transaction: FragmentTransaction =
                            fragmentManager.beginTransaction()
                        val fragments: Iterable<Fragment> = loginFragment.childFragmentManager.fragments
                        for (fragment in fragments) {
                            transaction.remove(fragment)
                        }
                        transaction.add(
                            loginFragment.requireView().id,
                            loginScreen,
                            "loginScreen"
                        )
                        transaction.commit()
                    }
                }
            }
            else -> {
                val locationFragment: LocationFragment = target as LocationFragment
                val location: Location? = value as Location?
                val adapter: LocationAdapter = locationFragment.adapter
                // Only when a location exists both before and after is just row 0 refreshed; null
                // to a location, or a location to null, refreshes the whole list.
                val previous: Location? = adapter.currentLocation
                adapter.currentLocation = location
                if (previous != null && location != null)
                    adapter.notifyItemChanged(0)
                else
                    adapter.notifyDataSetChanged()
            }
        }
    }
}
