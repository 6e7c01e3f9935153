package talnolor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import de.talnolor.android.R

/**
 * The startup screen (SHOW_SPLASH): covers the app's screens while the startup tasks begin; its
 * StartupTask refreshes it after the splash wait, when it gives way to the screens.
 */
class StartupFragment : Fragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Brought back with its activity, it has no startup task left to refresh it.
        if (savedInstanceState != null) refresh()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.haf_screen_startup, container, false)

    /** Shows what the start has reached: past the splash wait, the app's screens. */
    fun refresh() {
        if (isAdded) parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
    }
}
