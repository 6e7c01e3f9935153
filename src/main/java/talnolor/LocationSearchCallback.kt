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
    val search = LocationSearchFragment().apply {
        arguments = Bundle().apply {
            putSerializable("LocationSearchScreen.LocationSearchConfiguration", LocationSearchConfiguration())
            putSerializable("LocationSearch.LocationResult", LocationSearchCallback(requestKey, null))
        }
    }
    getNavController().show(search, 7)
}
