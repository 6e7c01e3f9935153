/*
 * Shows the events screen as Compose content hosted in a single ComposeView, with a map action and
 * a list action in the options menu that swap according to whether the shared filter view model
 * reports the map as shown. The filter view model is shared with the activity, and the map view
 * model is built lazily on first use, so both need an attached activity. Attach prepares the
 * resource provider and the title. Creating the view syncs the menu and seeds a date. Each resume
 * resets the map overlay offset, may start a config upgrade, and records a tracking hit.
 */
package talnolor

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import de.talnolor.android.R
import de.talnolor.map.viewmodel.MapViewModel
import de.talnolor.style.AppTheme
import de.talnolor.tracking.Webbug
import de.talnolor.utils.EventResourceProvider
import kotlinx.coroutines.launch

class EventOverviewFragment : BaseScreenFragment() {

    val eventViewModel by activityViewModels<EventFilterViewModel>()

    /**
     * Lazy, so requireActivity() is only called on first access, after attachment; an earlier
     * access throws.
     */
    val mapViewModel: MapViewModel by lazy {
        MapViewModel.forBundle(
            requireActivity(),
            this,
            EventMapScreen.BundleFactory.createBundle(requireActivity(), false)
        )
    }

    private val mapOverlay: MapOverlayHost.Overlay? by lazy {
        (requireActivity() as? MapOverlayHost)?.overlay
    }

    init {
        optionsMenuEnabled = true
    }

    /**
     * Both actions are registered hidden at construction; only updateMenuVisibility makes one of
     * them visible.
     */
    private val mapMenuItem: MenuAction = addSimpleMenuAction(R.string.haf_show_map, R.drawable.haf_action_map, 0, EventsMapRunnable(this)).setVisible(false)

    private val listMenuItem: MenuAction = addSimpleMenuAction(R.string.haf_show_list, R.drawable.haf_action_list, 0, EventsListRefreshRunnable(this)).setVisible(false)

    lateinit var eventResourceProvider: EventResourceProvider

    fun updateMenuVisibility() {
        // mapShown must already hold a value, because the cast to Boolean rejects null.
        val showList = eventViewModel.mapShown.value as Boolean
        // Exactly one action is visible: while the map is shown the list action is offered, and
        // otherwise the map action is.
        mapMenuItem.setVisible(!showList)
        listMenuItem.setVisible(showList)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        eventResourceProvider = EventResourceProvider(context)
        setTitle(R.string.haf_nav_title_events)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val composeView = ComposeView(requireContext())

        updateMenuVisibility()
        //initialize the date if none is set yet
        if (eventViewModel.selectedDate.value == null) eventViewModel.selectDate(
            composeView.context,
            TalnolorDateTime(0)
        )

        // Ties disposal of the composition to the view tree's lifecycle, so the content lives as
        // long as the fragment's view rather than its window attachment.
        composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        composeView.setContent {
            AppTheme {
                MapFragmentContent(this@EventOverviewFragment)
            }
        }

        return composeView
    }

    override fun onPause() {
        super.onPause()
        mapOverlay?.setOffset(0f)
    }

    override fun onResume() {
        super.onResume()
        mapOverlay?.setOffset(0f)
        // Runs in the fragment's lifecycle scope, so the check and the config load are cancelled
        // if the fragment is destroyed first; fullUpgrade is set on the request before it is
        // handed over.
        lifecycleScope.launch {
            if (eventResourceProvider.configsAvailable()){
                ConfigLoader.create(requireContext(), ConfigRequest().apply { fullUpgrade = true })
            }
        }
        // Sends a tracking hit on every resume, not only the first.
        Webbug.trackScreen(requireActivity(), "events-main-list")
    }

    companion object {
        const val DEFAULT_FLAG = 0
    }
}
