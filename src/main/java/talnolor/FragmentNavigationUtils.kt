/*
 * Fetches the hosting activity's view navigation, throwing UnsupportedOperationException when that
 * activity is not a NavigationHost.
 */
@file:JvmName("FragmentNavigationUtils")

package talnolor

import androidx.fragment.app.Fragment

fun Fragment.getNavController(): ViewNavigation {
	val activity = requireActivity()
	if (activity !is NavigationHost) {
		val message = "the activity does not support view navigation"
		throw UnsupportedOperationException(message)
	} else {
		return activity.viewNavigation
	}
}
