/*
 * Builds the rows of a connection's details list and routes taps on them to the hosting screen.
 * The rows are prebuilt views held in views, which the list reads by position. addStartStop and
 * addIntermediateStop each inflate a stop row for a section's departure or arrival, bind it to a
 * StopLineState, append it to a caller-supplied list and register that state with perlUpdater.
 * dataSource must be set before addIntermediateStop runs, because that method reads its section
 * count. Taps go out through the nullable navigator, screenCallback and sectionListener, each cast
 * to a specific screen type when it is used.
 */
package talnolor

import android.view.LayoutInflater
import android.view.View
import androidx.activity.ComponentActivity
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import de.talnolor.android.R
import de.talnolor.app.MainConfig
import de.talnolor.data.ConSection
import de.talnolor.data.Connection
import de.talnolor.map.viewmodel.MapViewModel
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen
import de.talnolor.ui.view.CustomListView
import de.talnolor.ui.view.ProductLineView
import de.talnolor.ui.view.StopLineView
import de.talnolor.utils.PerlUpdater
import de.talnolor.utils.StyledLineResourceProvider
import de.talnolor.utils.ViewUtils
import java.util.ArrayList

/**
 * activity and navigation are stored as properties below, and provider is the lifecycle owner that
 * every stop row's binder is bound to.
 */
class ConnectionDetailsAdapter(
  activity: FragmentActivity,
  navigation: ViewNavigation,
  val provider: LifecycleOwner
) : PagingLoader() {
  interface DetailsNavigator

  /**
   * The host sets this listener to receive partial searches from product lines; while it is null,
   * ProductLineCallback drops those requests.
   */
  interface SectionListener {
    /** Searches the part of [connection] from the arrival of its section [sectionIndex] again. */
    fun onPartialSearch(connection: Connection, sectionIndex: Int, forward: Boolean)
  }

  interface ScreenCallback

  var sectionListener: SectionListener? = null
  var screenCallback: ScreenCallback? = null

  /**
   * Read once at construction from the config, with false as the fallback value.
   */
  val showAllPolys = MainConfig.instance.getBoolean("CONNECTION_DETAILS_GET_ALL_POLYS_ON_SHOW", false)

  /**
   * getCount and getItemView serve these rows, and getItemView indexes directly, so a position
   * must be below views.size.
   */
  val views = ArrayList<View>()
  /**
   * Collects each stop row's state with its section index and an offset: 0 for departure rows, -1
   * for arrival rows.
   */
  val perlUpdater = PerlUpdater()
  val activity: ComponentActivity = activity
  val navigation: ViewNavigation = navigation
  val recolorEnabled = MainConfig.instance.getBoolean("PERL_ENABLE_RECOLORING", false)
  /**
   * The connection the rows describe; the adapters built for each row receive it, and
   * addIntermediateStop throws if it is still null.
   */
  var dataSource: Connection? = null
  var navigator: DetailsNavigator? = null

  override fun getCount(): Int = views.size

  /**
   * The placeholder row is a blank View created in the list's context.
   */
  override fun createEmptyView(listView: CustomListView): View = View(listView.context)
  
  override fun getItemView(listView: CustomListView, position: Int): View = views[position]

  /**
   * Appends to the given list rather than to views, so the caller decides where the row ends up;
   * index is the section's position in the connection.
   */
  fun addStartStop(list: ArrayList<View>, section: ConSection, index: Int) {
    val context = activity
    val inflater = LayoutInflater.from(context)
    val view = inflater.inflate(R.layout.haf_view_details_stop, null, false) as StopLineView

    view.minimumHeight = context.resources.getDimensionPixelSize(R.dimen.haf_min_conn_line_height)
    view.setShowBottomDivider(true)
    ViewUtils.setClickableViewBackground(view)

    // The section starts at its departure.
    val location = section.departureTime
    val linesProvider = StyledLineResourceProvider.forDetails(context, section)

    val db = MessageProvider.getInstance(context)
    val plannedTimeAdapter = LocationListAdapter<Section>(context, dataSource, db.getMessages("ConnectionDetailsLocation"), location)
    val stopIndicatorAdapter = LocationInfoAdapter(context, db.getMessages("ConnectionDetailsLocationInfo"), location)
    val stopBack = StopLineBinding(
      view.context,
      location,
      linesProvider,
      false,
      true,
      false,
      !section.isCancelled,
      plannedTimeAdapter,
      null,
      stopIndicatorAdapter,
      null
    )

    // Only the first section's departure counts as a terminal stop.
    stopBack.isTerminal = index == 0
    // The second argument is true here, while the arrival rows built in addIntermediateStop pass
    // false.
    val stopLineState = StopLinePerl.StopLineState(section, true, false, PerlStyleProvider(context))
    view.stopBinder.bind(stopLineState, provider)
    stopBack.update(stopLineState)
    view.setStop(stopBack)
    view.setTag(location)

    list.add(view)
    perlUpdater.addPerl(stopLineState, index, 0)
  }

  fun addIntermediateStop(list: ArrayList<View>, section: ConSection, index: Int) {
    val context = activity
    val inflater = LayoutInflater.from(context)
    val view = inflater.inflate(R.layout.haf_view_details_stop, null, false) as StopLineView
    view.minimumHeight = context.resources.getDimensionPixelSize(R.dimen.haf_min_conn_line_height)

    // The last section's arrival closes the list, so it gets no bottom divider; with 3 sections,
    // only indices 0 and 1 get one.
    if (index < dataSource!!.sectionCount - 1) {
      view.setShowBottomDivider(true)
    }

    ViewUtils.setClickableViewBackground(view)

    // The section ends at its arrival.
    val location = section.arrivalTime
    val linesProvider = StyledLineResourceProvider.forDetails(context, section)

    val db = MessageProvider.getInstance(context)
    val plannedTimeAdapter = LocationListAdapter<Section>(context, dataSource, db.getMessages("ConnectionDetailsLocation"), location)
    val stopIndicatorAdapter = LocationInfoAdapter(context, db.getMessages("ConnectionDetailsLocationInfo"), location)
    val stopBack = StopLineBinding(
      view.context,
      location,
      linesProvider,
      true,
      false,
      false,
      !section.isCancelled,
      plannedTimeAdapter,
      null,
      stopIndicatorAdapter,
      null
    )

    // Only the last section's arrival is terminal; with 3 sections, that is index 2.
    stopBack.isTerminal = index == dataSource!!.sectionCount - 1
    val stopLineState = StopLinePerl.StopLineState(section, false, false, PerlStyleProvider(context))
    view.stopBinder.bind(stopLineState, provider)
    stopBack.update(stopLineState)

    view.setStop(stopBack)
    view.setTag(location)

    list.add(view)
    perlUpdater.addPerl(stopLineState, index, -1)
  }

  /**
   * Does nothing until a navigator is set; it then treats the navigator as a
   * ConnectionDetailsNavigator and opens the current dataSource, which may be null.
   */
  fun requestMap() {
    val navigator = navigator
    if (navigator != null) {
      val element = dataSource
      val connectionDetailsNavigator = navigator as ConnectionDetailsNavigator
      val events = ConnectionDetailsScreen.screenRequestCode
      connectionDetailsNavigator.screen.openConnection(element)
    }
  }

  /**
   * Holds one section's index so that a product line's partial search can be reported together
   * with its connection; a null connection or a missing sectionListener ends the call quietly.
   */
  inner class ProductLineCallback(val connection: Connection?, val sectionIndex: Int) : ProductLineView.PartialSearchListener {
    val adapter: ConnectionDetailsAdapter get() = this@ConnectionDetailsAdapter

    override fun onPartialSearch(forward: Boolean) {
      val connection = connection ?: return
      sectionListener?.onPartialSearch(connection, sectionIndex, forward)
    }
  }

  /** A tap on a section's preview map opens the map as its button does. */
  inner class MapPreviewListener(section: ConSection) : View.OnClickListener by MapClickListener(section)

  /**
   * Opens a map screen for the section only when screenCallback is set and the screen still holds
   * a connection; the callback is cast to ConnectionDetailsScreen.ProgressListener.
   */
  inner class MapClickListener(val section: ConSection) : View.OnClickListener {

    override fun onClick(v: View?) {
      val listener = screenCallback
      if (listener != null) {
        val events = section
        val connectionDetailsScreen: ConnectionDetailsScreen = (listener as ConnectionDetailsScreen.ProgressListener).getScreen()
        val connection = connectionDetailsScreen.connection
        if (connection != null) {
          val activity = connectionDetailsScreen.requireActivity()
          val navController = connectionDetailsScreen.getNavController()
          val screen = ConnectionDetailsScreen.createMapScreen(events, connectionDetailsScreen.title)
          val mapViewModel = MapViewModel.forScreen(activity, screen)

          // The whole connection is added to the map before the view of the section is chosen.
          mapViewModel.addToMapAsync(connection)

          // The flag falls back to false, and in that case the map only zooms to the section
          // instead of calling showConnection for it.
          if (MainConfig.instance.getBoolean("QUICK_WALK_DIRECTIONS_CONNECTION_DETAILS", false)) {
            mapViewModel.showConnection(connection, events, false, false, true)
          } else {
            mapViewModel.zoom(events, false)
          }

          // Navigation comes last, after the map view model for this screen has been prepared.
          navController.show(screen, 7)
        }
      }
    }
  }
}
