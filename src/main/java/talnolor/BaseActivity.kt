package talnolor

import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import de.talnolor.data.AppDatabase
import de.talnolor.shortcuts.ShortcutType
import de.talnolor.utils.DateTimeUtils
import de.talnolor.utils.UiUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import de.talnolor.android.R
import de.talnolor.android.UniversalLinkHandler
import de.talnolor.app.menu.NavigationActionProvider
import de.talnolor.app.menu.NavigationDrawerManager
import de.talnolor.app.menu.NavigationMenuBuilder
import de.talnolor.app.menu.sideDrawer
import de.talnolor.app.menu.navigationactions.StackNavigationAction
import de.talnolor.app.menu.factory.XmlBasedMenuFactory
import de.talnolor.reviews.view.SmartReviewView

/**
 * Base of the app's activities: the screen navigation with its menu actions, the side drawer from
 * the menu configuration (res/xml/factory_navigation.xml) and the quit confirmation on back.
 */
open class BaseActivity : AppCompatActivity(), NavigationHost {

    /** Lets the smart review prepare this activity (see ReviewDialogRunnable). */
    class Host(@JvmField val activity: BaseActivity)

    @JvmField
    var navigation: ViewNavigation? = null

    override val viewNavigation: ViewNavigation
        get() = navigation ?: prepareNavigation().let { navigation!! }

    var drawerManager: NavigationDrawerManager? = null
        private set

    /** Toast and flag of the "back again quits" mode (see QuitConfirmCallback). */
    @JvmField
    var quitToast: Toast? = null

    @JvmField
    var quitPending = false

    @JvmField
    var reviewInProgress = false

    /** The tasks that the activity runs at app start (see runStartupTasks). */
    @JvmField
    val startupTasks = ArrayList<OptInDialogBase>()

    /** Set when the layout has to be built again once the activity returns (tablet layouts). */
    @JvmField
    var needsRecreate = false

    /** Asks for the permissions of an action; with the camera granted the QR scan starts. */
    val permissionLauncher: ActivityResultLauncher<Array<String>> =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { granted ->
            if (granted[android.Manifest.permission.CAMERA] == true) {
                onNewIntent(Intent(ACTION_DEPARTURE_QR))
            }
        }

    /** The departure QR scan: a scanned link of the app opens as the link does (e.g. a station's board). */
    val qrScanLauncher: ActivityResultLauncher<Void?> =
        registerForActivityResult(QrCodeScanContract()) { code ->
            code?.let { openLink(Intent(Intent.ACTION_VIEW, Uri.parse(it))) }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onBackPressedDispatcher.addCallback(this, QuitConfirmCallback(this))
        // Back steps through the screens first; only at the end the quit confirmation applies.
        onBackPressedDispatcher.addCallback(this, object : BackPressCallback(true) {
            override fun handleBackPress() {
                if (navigation?.goBack() != true) {
                    isEnabled = false
                    onBackPressedDispatcher.onBackPressed()
                    isEnabled = true
                }
            }
        })
    }

    /**
     * Shows the main layout with the side drawer and creates the screen navigation; the drawer
     * follows the shown menu action.
     */
    fun prepareNavigation() {
        if (navigation != null) return
        setContentView(R.layout.haf_activity_main)
        setSupportActionBar(findViewById(R.id.toolbar))
        // The rating prompt below the screens shows when its rule says (not in dialog mode).
        findViewById<SmartReviewView>(R.id.smart_review)?.let { review ->
            SmartReviewMenuHandler(review).also { review.setStateChangedListener(it) }.onStateChanged()
        }
        val viewNavigation = ViewNavigation(this, R.id.fragment_container)
        navigation = viewNavigation
        val provider = XmlBasedMenuFactory(this, XmlBasedMenuFactory.TYPE_DRAWER).createNavigationMenuProvider()
        val drawer = NavigationDrawerManager(this, viewNavigation, provider)
        drawerManager = drawer
        // The bottom bar's provider returns no view when the bar is switched off.
        XmlBasedMenuFactory(this, XmlBasedMenuFactory.TYPE_BOTTOM_NAVIGATION).createNavigationMenuProvider()
            .getNavigationMenu(this, drawer)?.let { bar ->
                (bar.parent as? ViewGroup)?.removeView(bar)
                findViewById<ViewGroup>(R.id.bottom_navigation_container).addView(bar)
            }
        viewNavigation.onActionChanged = { action ->
            (action as? StackNavigationAction)?.let { drawer.setActiveItem(it.tag) }
            drawer.closeDrawer()
        }
    }

    /**
     * Runs the startup tasks one after another in priority order (a task's children right after
     * it): every onExecute first, then every onCleanup, so the dialogs of the cleanup step come
     * after all the work; last, what the tasks signalled is shown.
     */
    suspend fun runStartupTasks() {
        val tasks = startupTasks.sortedBy { it.priority }.flatMap { listOf(it) + it.children }
        startupTasks.clear()
        tasks.forEach { it.onExecute(this) }
        tasks.forEach { it.onCleanup(this) }
        tasks.flatMap { it.signals }.distinct().forEach { UiUtils.showToast(this, it.message, Toast.LENGTH_LONG) }
    }

    fun isTablet(): Boolean = resources.configuration.smallestScreenWidthDp >= 600

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        drawerManager?.onConfigurationChanged(newConfig)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        drawerManager?.onOptionsItemSelected(item) == true || super.onOptionsItemSelected(item)

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        handleIntent(intent)
    }

    /**
     * Shows the stack that the intent asks for (see StackNavigationAction), else the default
     * screen when nothing is shown yet.
     */
    open fun handleIntent(intent: Intent?) {
        val navigation = viewNavigation
        if (navigation.defaultScreen == null) {
            navigation.defaultScreen = defaultScreen()
        }
        val stack = if (intent?.action == StackNavigationAction.ACTION_SHOW_STACK) {
            NavigationActionProvider.getActionByTag(intent.getStringExtra(StackNavigationAction.EXTRA_STACK)) as? NavigationExecutor
        } else null
        when {
            stack != null -> navigation.currentScreen = stack
            openLaunchRequest(intent) || openLink(intent) -> {}
            navigation.currentScreen == null -> navigation.currentScreen = navigation.defaultScreen
        }
        if (intent?.action == ACTION_DEPARTURE_QR) qrScanLauncher.launch(null)
    }

    /** A link (manifest) that a link handler takes: universal links, then journeyProducts links. */
    private fun openLink(intent: Intent?): Boolean {
        val uri = intent?.takeIf { it.action == Intent.ACTION_VIEW }?.data ?: return false
        val handlers = listOf(UniversalLinkHandler(this, viewNavigation, uri), JourneyProductsUriHandler(this, viewNavigation, uri))
        return handlers.firstOrNull { it.takes(uri) }?.handleDeepLink() ?: false
    }

    /**
     * Opens the request of a launch intent (see LaunchIntentBuilder, e.g. a home-screen shortcut):
     * a connection request (source 2) in the planner, a location request (source 1) on the station
     * board; with "search" its results at once. A request without "time" is for now.
     */
    private fun openLaunchRequest(intent: Intent?): Boolean {
        val request = Request.deserialize(intent?.getStringExtra("de.talnolor.android.requestdata") ?: return false) ?: return false
        if (!intent.getBooleanExtra("de.talnolor.android.time", false)) request.setDate(null)
        val search = intent.getBooleanExtra("de.talnolor.android.search", false)
        // A shortcut that the app offered (see AddShortcutTask) records when it was used.
        val shortcutType = intent.getStringExtra("de.talnolor.android.dynamicshortcut.type")
        val shortcutKey = intent.getStringExtra("de.talnolor.android.dynamicshortcut.key")
        if (shortcutType != null && shortcutKey != null) {
            lifecycleScope.launch(Dispatchers.IO) {
                AppDatabase.getInstance(this@BaseActivity).dao.setLastUsage(ShortcutType.valueOf(shortcutType), shortcutKey, DateTimeUtils.currentTimeMillis)
            }
        }
        val source = intent.getIntExtra("de.talnolor.android.source", 0)
        when {
            source == 2 && request is ConnectionRequest -> {
                ConnectionRequestStore.holder.set(request)
                viewNavigation.currentScreen = NavigationActionProvider.getActionByTag("connection") as? NavigationExecutor
                if (search) viewNavigation.show(PlannerFragments.createPlannerFragment(request, false), 7)
            }
            source == 1 && request is DepartureRequest -> {
                DepartureRequestHolder.setRequest(request)
                val board = StationTableFragment().apply { arguments = bundleOf("ARG_STATION_TABLE_START_SEARCH" to search) }
                viewNavigation.show(board, NavigationActionProvider.getActionByTag("departure") as? NavigationExecutor, 0)
            }
            else -> return false
        }
        return true
    }

    companion object {
        const val ACTION_DEPARTURE_QR = "de.talnolor.actions.DEPARTURE_QR"

        /**
         * The first entry of the side drawer that shows a screen is shown when no other screen is
         * asked for (entries whose screens are not in the build are passed over).
         */
        @JvmStatic
        fun defaultScreen(): NavigationExecutor? {
            val builder = NavigationMenuBuilder()
            sideDrawer(builder)
            return builder.items.filterIsInstance<NavigationMenuBuilder.ActionBuilder>()
                .firstNotNullOfOrNull { NavigationActionProvider.getActionByTag(it.tag) as? NavigationExecutor }
        }
    }
}
