package talnolor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.MutableLiveData
import de.talnolor.android.R
import de.talnolor.data.Connection

/**
 * The trip companion: follows [connection] with a [SimpleNavigationManager] and shows the card of
 * the section being travelled; the manager's alarms move it on to the next section.
 */
class NavigateScreen : BaseScreenFragment() {
    var connection: Connection? = null
    var request: ConnectionRequest? = null
    private var manager: SimpleNavigationManager? = null
    private val controller = NavigationController()

    /** The current section's card; the card fragment picks it up by its data class. */
    val currentCard = MutableLiveData<Any?>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.haf_navigate_title)
        isSubscreen = true
        val con = connection ?: return
        manager = SimpleNavigationManager(requireContext().applicationContext, con, request).also { m ->
            m.changes.observe(this) {
                if (m.currentSectionIndex >= 0) currentCard.value = NavigateCardState(requireContext(), con, m.currentSectionIndex)
            }
            controller.listeners.add(m)
            controller.resume()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.haf_screen_navigate, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (savedInstanceState == null) {
            childFragmentManager.beginTransaction().replace(R.id.navigate_card_container, NavigateSwipeCardFragment()).commitNow()
        }
    }

    override fun onDestroy() {
        controller.stop()
        super.onDestroy()
    }
}
