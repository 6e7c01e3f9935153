package talnolor

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import de.talnolor.data.Location

/**
 * The kids app's screens and their state: the child's home stop, which the onboarding sets and the
 * kids favorites and connection take, shared by the screens of one scope.
 */
class FragmentViewModel(home: Location?) : ViewModel() {
    enum class Screen { KidsOptions }

    val home = MutableLiveData(home)

    /** Stores the home stop and tells the screens that show it. */
    fun setHome(context: Context, location: Location) {
        KidsOnboardingFragment.setHome(context, location)
        home.value = location
    }

    /** A kids screen's model: shared in the scope [key], starting from the stored home stop. */
    class Args(private val context: Context, val key: String = "kids") {
        fun build(): Location? = KidsOnboardingFragment.getHome(context)
    }
}
