package talnolor

import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/** Shows each text of [text] in [view] while the screen's view is started. */
fun BaseScreenFragment.setLocationText(view: TextView, text: Flow<String>) {
    viewLifecycleOwner.lifecycleScope.launch {
        viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) { text.collect { view.text = it } }
    }
}

/** The navigation that this screen's screens are shown with. */
fun BaseScreenFragment.provideTalnolorViewNavigation(): ViewNavigation = getNavController()
