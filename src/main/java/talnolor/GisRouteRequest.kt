package talnolor

import android.content.Context
import de.talnolor.common.R
import de.talnolor.data.GisData
import de.talnolor.utils.AppUtils
import de.talnolor.utils.HciInterfaceAuthentication
import de.talnolor.utils.HciInterfaceClient
import de.talnolor.utils.HciInterfaceConfiguration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Builds the GisRoute request: the server gives a section's route again by its context, with its instructions and points. */
class GisRouteRequest(
    version: String,
    language: String,
    authentication: HciInterfaceAuthentication,
    configuration: HciInterfaceConfiguration,
    client: HciInterfaceClient,
) : HciBaseClient(version, language, authentication, configuration, client) {

    fun create(routeContext: String): HciRequest = createRequest(GisRouteParams(routeContext), GeoRequestType.GIS_ROUTE)

    companion object {
        /**
         * [gis] with the route as the server gives it now for its context: its instructions and
         * context renewed, the rest kept. Fails where the route names no context.
         */
        suspend fun load(context: Context, gis: GisData): Result<GisData> = withContext(Dispatchers.IO) {
            runCatching {
                val routeContext = requireNotNull(gis.routeContext) { "the route names no context to load it again by" }
                val client = GisRouteRequest(AppUtils.getHciVersion(), context.resources.getString(R.string.haf_config_language_key3),
                    HciConfigs.auth(), HciConfigs.configuration(), HciConfigs.client(context))
                val result = HciTransport(context).execute(client.create(routeContext))
                ResponseValidator.throwIfEmpty(result)
                ResponseValidator.throwIfError(result)
                val answer = result.serviceResults[0].result as? GisRouteResult ?: throw IllegalArgumentException("Expected HCIServiceResult_GisRoute")
                val route = answer.route ?: throw IllegalArgumentException("GisRoute without a route")
                val renewed = ConnectionBuilder.gisData(route.segL, route.ctx ?: routeContext, answer.common ?: CommonData())
                gis.copy(navigationElements = renewed.navigationElements, routeContext = renewed.routeContext)
            }
        }
    }
}

/** Loads [gis]'s route again (refreshGis) and hands the renewed data to [onSuccess] on the main thread; a failure leaves what is shown. */
fun launchGisRefresh(context: Context, gis: GisData, onSuccess: (GisData) -> Unit): Job =
    MainScope().launch { refreshGis(gis, context, onSuccess) { it.printStackTrace() } }

/** A route by its context, with its description and points. */
@Serializable
@SerialName("de.talnolor.hci.model.HCIServiceRequest_GisRoute")
class GisRouteParams(val ctx: String, val getDescr: Boolean = true, val getPoly: Boolean = true) : TalnolorRequest()

/** The answer to a GisRoute request: the route and the common lists that it points into. */
@Serializable
@SerialName("de.talnolor.hci.model.HCIServiceResult_GisRoute")
class GisRouteResult(val common: CommonData? = null, @SerialName("gisRoute") val route: GisRoute? = null) : HciServiceResult()
