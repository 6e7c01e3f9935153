/*
 * Sets up the app process in a fixed order. attachBaseContext creates the configuration, request
 * logger, tracker and locale before the base context is attached. onCreate then runs initialize
 * for repositories, ticketing, menus, registries and WorkManager, and each configuration change
 * recomputes the locale. The companion holds these steps as static functions and keeps the
 * navigation menu provider that shutdown clears.
 */
package de.talnolor.app

import android.app.Application
import android.content.Context
import android.content.res.Configuration
import android.util.Log
import android.webkit.WebView
import androidx.work.Configuration as WorkConfiguration
import androidx.work.Constraints
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import de.talnolor.android.R
import de.talnolor.app.menu.NavigationMenuProvider
import de.talnolor.app.menu.factory.XmlBasedMenuFactory
import de.talnolor.data.push.PushAboRepositoryHolder
import de.talnolor.data.rss.RssRepository
import de.talnolor.data.ticketing.EntitlementRepository
import de.talnolor.ticketing.TicketEosConnector
import de.talnolor.tracking.Webbug
import de.talnolor.ui.utils.setDarkmodeIfAvailable
import de.talnolor.utils.AppUtils
import de.talnolor.utils.logger.RequestFileLogger
import de.talnolor.utils.logger.RequestLogger
import de.talnolor.widget.services.WidgetWorkaround
import talnolor.AppContextHolder
import talnolor.ConnectivityCheck
import talnolor.ExternalProductReceiver
import talnolor.PaymentServiceRegistry
import talnolor.PropertyStore
import talnolor.StringDecryptor
import talnolor.TicketFetcherRegistry
import talnolor.TicketingHelper
import talnolor.TokenStore
import talnolor.Tracker
import talnolor.TrackerHolder
import talnolor.TrackingCallback
import talnolor.TrmHelper
import java.util.concurrent.TimeUnit

open class TalnolorApplication : Application(), WorkConfiguration.Provider {
    /** WorkManager starts on first use with the default configuration. */
    override val workManagerConfiguration: WorkConfiguration
        get() = WorkConfiguration.Builder().build()

    final override fun attachBaseContext(base: Context) {
        // Must run first, because setupLocale reads MainConfig.instance and the lateinit system
        // language list, and this call sets up both.
        initBaseContextDependents(base)
        super.attachBaseContext(LocaleUtils.setupLocale(base))
    }

    final override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        handleConfigurationChange(this, newConfig)
    }

    final override fun onCreate() {
        super.onCreate()
        initialize(this)
    }

    @Suppress("UNUSED_PARAMETER")
    companion object {

        @JvmStatic
        var externalMenuProvider: NavigationMenuProvider? = null

        @JvmStatic
        fun handleConfigurationChange(context: Context, newConfig: Configuration) {
            LocaleUtils.initSystemLanguages(newConfig)
            // The returned context is dropped; what remains is the Locale.setDefault done inside
            // setupLocale.
            LocaleUtils.setupLocale(context)
        }

        @JvmStatic
        fun initBaseContextDependents(base: Context) {
            // This function runs from both attachBaseContext and initialize, so the guard makes
            // sure the config and request logger are created only once. The system language list
            // is refreshed on every call.
            if (MainConfig.instance == null) {
                MainConfig.instance = MainConfig(base, PropertyStore(base))
                RequestLogger.init(RequestFileLogger(base))
            }
            LocaleUtils.initSystemLanguages(base.resources.configuration)
            if (TrackerHolder.tracker == null) {
                TrackerHolder.tracker = Tracker(base)
            }
            LocaleUtils.setupLocale(base)
            AppContextHolder.initialize(base)
        }

        /**
         * Initializes the app without an external navigation menu provider.
         *
         * @param applicationContext The Applications context
         */
        @JvmStatic
        fun initialize(applicationContext: Context) {
            initialize(applicationContext, null)
        }

        /**
         * Initializes the app.
         *
         * @param applicationContext The Applications context
         * @param navigationMenuProvider Navigation menu provider kept as [externalMenuProvider], may be null
         */
        @JvmStatic
        fun initialize(
            applicationContext: Context,
            navigationMenuProvider: NavigationMenuProvider?
        ) {
            // Applies the map style to the application context's theme; because force is true, it
            // overrides attributes the theme already defines.
            applicationContext.applicationContext.theme.applyStyle(R.style.mapDefaultStyle, true)

            StringDecryptor.setEncryptorState(StringDecryptor.initializeKeysHandle(applicationContext))
            RssRepository.initializeRepository(applicationContext)
            PushAboRepositoryHolder.initializeRepository(applicationContext)
            EntitlementRepository.initializeRepository(applicationContext)
            // Repeats the call made from attachBaseContext; the guards inside keep the existing
            // config, logger and tracker.
            initBaseContextDependents(applicationContext)
            TokenStore.initialize(applicationContext, R.string::class.java)

            // Overwrites any earlier provider, including with the null passed by the one-argument
            // overload.
            externalMenuProvider = navigationMenuProvider

            Webbug.tryEnableTracking(applicationContext.applicationContext)

            // Ticket
            if (TicketingHelper.isTicketingSupported(3)) {
                val ticketEosConnector = TicketingHelper.createConnector(TicketEosConnector::class.java)
                if (ticketEosConnector != null) {
                    // If the connector lets the user pick the backend, null is passed instead of
                    // EOS_BACKENDKEY. The station finder flag defaults to false.
                    ticketEosConnector.initialize(
                        applicationContext,
                        if (ticketEosConnector.hasFeatureBackendSelectableByUser()) null else MainConfig.instance.getString(
                            "EOS_BACKENDKEY"
                        ),
                        MainConfig.instance.getString("EOS_CLIENTNAME"),
                        MainConfig.instance.getString("EOS_APIKEY"),
                        MainConfig.instance.getBoolean("TICKETING_STATIONFINDER_ENABLED",
                            false
                        ))

                    ticketEosConnector.addExternalProductReceiver(ExternalProductReceiver())
                    // An exception from initTracking does not stop start-up; it is logged, and
                    // only in debug builds.
                    try {
                        ticketEosConnector.initTracking(applicationContext,
                            TrackingCallback(),
                            MainConfig.instance.getString("EOS_BACKENDKEY"))
                    } catch (e: Exception) {
                        if (AppUtils.isDebug()) {
                            Log.i("TalnolorApp", "Tracking not supported with this eos library.")
                        }
                    }
                }
            }

            // The drawer menu is always built, and the bottom menu only when USE_BOTTOM_NAVIGATION
            // is true; the returned providers are not kept here.
            XmlBasedMenuFactory(applicationContext, "drawer")
                .createNavigationMenuProvider()

            if (MainConfig.instance.getBoolean("USE_BOTTOM_NAVIGATION", false)) {
                XmlBasedMenuFactory(applicationContext, "bottom")
                    .createNavigationMenuProvider()
            }

            // The ticket fetcher and payment registries are set up only when ConnectivityCheck
            // reports availability at start-up.
            if (ConnectivityCheck.isAvailable()) {
                TicketFetcherRegistry.initialize(applicationContext)
                PaymentServiceRegistry.initialize(applicationContext)
            }

            // A second connector is created here, outside the ticketing check above, so TrmHelper
            // may receive null.
            TrmHelper.initialize(
                applicationContext,
                TicketingHelper.createConnector(TicketEosConnector::class.java)
            )

            // Remote WebView debugging is switched on only when the webview_debugging flag is
            // enabled, and it is never switched off here.
            if (MainConfig.instance.isEnabled("webview_debugging")) {
                WebView.setWebContentsDebuggingEnabled(true)
            }

            applicationContext.setDarkmodeIfAvailable()
            val workManager = WorkManager.getInstance(applicationContext)
            // The request has a 3650-day initial delay and, through the second positional
            // Constraints argument, requires charging. The other constraints are off and no
            // content URI triggers are set, so the request stays queued rather than running soon.
            val widgetWorkaroundRequest = OneTimeWorkRequest.Builder(WidgetWorkaround::class.java)
                .setInitialDelay(3650, TimeUnit.DAYS)
                .setConstraints(
                    Constraints(NetworkType.NOT_REQUIRED,
                        true,
                        false,
                        false,
                        false,
                        -1L,
                        -1L,
                        emptySet()))
                .build()
            // A plain enqueue is not unique work, so each call to initialize adds another request.
            workManager.enqueue(widgetWorkaroundRequest)
        }

        @JvmStatic
        fun shutdown(context: Context?) {
            // Only the stored menu provider is cleared.
            externalMenuProvider = null
        }
    }
}
