package talnolor

import android.os.Bundle
import androidx.fragment.app.Fragment
import java.io.Serializable

/**
 * Where the location search sends its result: FragmentResultManager delivers it under
 * [requestKey], the bundle carrying [resultId] so one listener can tell several searches apart.
 */
class LocationSearchCallback(val requestKey: String, val resultId: Int?) : Serializable

/** Opens the location search; its result comes back under [requestKey]. */
fun Fragment.openLocationSearch(requestKey: String) {
    val search = LocationSearchFragment()
    attachArgument(search, LocationSearchConfiguration(), requestKey, null)
    getNavController().show(search, 7)
}

/** Gives the location search its [configuration] and the key (and id) its result comes back under. */
fun attachArgument(search: LocationSearchFragment, configuration: LocationSearchConfiguration, requestKey: String, resultId: Int?) {
    search.arguments = Bundle().apply {
        putSerializable("LocationSearchScreen.LocationSearchConfiguration", configuration)
        putSerializable("LocationSearch.LocationResult", LocationSearchCallback(requestKey, resultId))
    }
}
