package talnolor

import android.content.Context
import android.graphics.Rect
import de.talnolor.android.R
import de.talnolor.app.MainConfig
import de.talnolor.utils.AppUtils
import de.talnolor.utils.HciInterfaceAuthentication
import de.talnolor.utils.HciInterfaceClient
import de.talnolor.utils.HciInterfaceConfiguration

/**
 * How the app identifies itself in every HCI request ("auth", "client", "ext"), read from the
 * settings, and the request factories built from it.
 */
object HciConfigs {

    @JvmStatic
    fun auth(): HciInterfaceAuthentication =
        HciInterfaceAuthentication("AID", MainConfig.instance.getString("HCI_AID", "talnolor"), null)

    @JvmStatic
    fun configuration(): HciInterfaceConfiguration = HciInterfaceConfiguration(extension(MainConfig.instance.context))

    /** The interface extension the app talks to; null when the settings name none. */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun extension(context: Context): String? = MainConfig.instance.getString("HCI_EXTENSION")?.takeIf { it.isNotEmpty() }

    /**
     * The optional parts that a trip search asks for (the names of its get* flags): the stops of
     * each ride always, polylines and tariffs when the details screen shows them.
     */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun features(context: Context): Set<String> = buildSet {
        add("getPasslist")
        if (MainConfig.instance.getBoolean("CONNECTION_DETAILS_GET_ALL_POLYS_ON_SHOW", false)) add("getPolyline")
        if (MainConfig.instance.getString("DETAILS_TARIFF_LIST_MODE", "OFF") != "OFF") add("getTariff")
    }

    @JvmStatic
    @JvmOverloads
    fun client(context: Context = MainConfig.instance.context): HciInterfaceClient {
        val metrics = context.resources.displayMetrics
        val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
        @Suppress("DEPRECATION")
        return HciInterfaceClient(
            MainConfig.instance.getString("HCI_CLIENT_ID", "TALNOLOR"),
            context.applicationInfo.loadLabel(context.packageManager).toString(),
            listOfNotNull(context.packageName, packageInfo.versionName).joinToString("/"),
            null,
            packageInfo.versionCode,
            Rect(0, 0, metrics.widthPixels, metrics.heightPixels),
        )
    }

    /** Builds the location requests (search, nearby, details) and reads their results. */
    @JvmStatic
    fun createLocationHandler(context: Context): LocationRequestBase =
        object : LocationRequestBase(
            AppUtils.getHciVersion(),
            context.resources.getString(R.string.haf_config_language_key3),
            auth(),
            configuration(),
            client(context),
            context,
            context.packageName,
        ) {}

    /** Builds the geo feature requests and reads their results. */
    @JvmStatic
    fun createGeoFeatureHandler(context: Context): GeoFeatureHciClient =
        GeoFeatureHciClient(
            AppUtils.getHciVersion(),
            context.resources.getString(R.string.haf_config_language_key3),
            auth(),
            configuration(),
            client(context),
        )

    /** A factory for requests whose service requests the caller puts together. */
    @JvmStatic
    fun createRequestFactory(context: Context): TalnolorHciClient =
        TalnolorHciClient(
            AppUtils.getHciVersion(),
            context.resources.getString(R.string.haf_config_language_key3),
            auth(),
            configuration(),
            client(context),
        )

    /** Builds the subscription requests (push abos, channels) and reads their results. */
    @JvmStatic
    fun createSubscriptionFactory(context: Context): SubscriptionRequestFactory =
        SubscriptionRequestFactory(
            AppUtils.getHciVersion(),
            context.resources.getString(R.string.haf_config_language_key3),
            auth(),
            configuration(),
            client(context),
            emptyMap(),
        )
}
