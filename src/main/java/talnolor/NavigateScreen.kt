package talnolor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.MutableLiveData
import de.talnolor.android.R
import de.talnolor.data.Connection
import de.talnolor.data.JourneyConSection
import de.talnolor.navigation.NavigationManagerProvider

/**
 * The trip companion: follows [connection] with a [SimpleNavigationManager] and shows the card of
 * the section being travelled (a ride's stops and times, a walk's directions); the manager's
 * alarms move it on to the next section.
 */
class NavigateScreen : BaseScreenFragment() {
    var connection: Connection? = null
    var request: ConnectionRequest? = null
    private var manager: SimpleNavigationManager? = null
    private val controller = NavigationController()

    /** The current section's card; the card fragment picks it up by its data class. */
    val currentCard = MutableLiveData<Any?>()

    /** How far the trip has come, for the walk cards' heads. */
    private val progress = MutableLiveData<NavigationProgress>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.haf_navigate_title)
        isSubscreen = true
        val con = connection ?: return
        manager = SimpleNavigationManager(requireContext().applicationContext, con, request).also { m ->
            m.changes.observe(this) {
                if (m.currentSectionIndex >= 0) currentCard.value = cardOf(con, m.currentSectionIndex)
            }
            controller.listeners.add(m)
            controller.resume()
            NavigationManagerProvider.current = m
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.haf_screen_navigate, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (savedInstanceState == null) {
            childFragmentManager.beginTransaction().replace(R.id.navigate_card_container, NavigateSwipeCardFragment()).commitNow()
        }
        // Each kind of card has its own fragment; a new kind of card replaces the one shown.
        currentCard.observe(viewLifecycleOwner) { card ->
            val cardClass = when (card) {
                is NavigateJourneyCardData -> NavigateCardFragment2::class.java
                is NavigateCardData -> NavigateCardFragment::class.java
                else -> NavigateSwipeCardFragment::class.java
            }
            if (cardClass.isInstance(childFragmentManager.findFragmentById(R.id.navigate_card_container))) return@observe
            val fragment = cardClass.getDeclaredConstructor().newInstance()
            // The walk card zooms the map to a tapped direction; the companion has no map screen of its own.
            fragment.arguments = Bundle().apply { putBundle("de.talnolor.arguments.MAP_VM_ARGS", Bundle()) }
            childFragmentManager.beginTransaction().replace(R.id.navigate_card_container, fragment).commitNow()
        }
    }

    private fun cardOf(connection: Connection, index: Int): Any {
        val section = connection.getSection(index)
        return when {
            section is JourneyConSection -> NavigateJourneyCardData(requireContext(), connection, index)
            section.isWalk -> NavigateCardData(connection, index, progress)
            else -> NavigateCardState(requireContext(), connection, index)
        }
    }

    override fun onDestroy() {
        controller.stop()
        if (NavigationManagerProvider.current === manager) NavigationManagerProvider.current = null
        super.onDestroy()
    }
}
