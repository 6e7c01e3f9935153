/*
 * Turns server-side external content into ExternalLink objects and opens them by type. buildLink
 * decodes a link item's Base64 content and picks a link type from the item's type, ticketing
 * support, connectivity and configuration. When nothing fits, it recurses into the first child
 * item, and for URL_APP it attaches the first child as an alternative link. openLinkWithFallback
 * dispatches on the type to an app, a browser, a WebViewScreen, a tariff screen, a ticketing
 * connector or a web shop. It tracks the opening through trackLinkOpen, calls goBack where
 * finishActivity asks for it, and reports whether anything was opened.
 */
package talnolor

import de.talnolor.tariff.xbook.ui.XBookFragment
import android.app.Activity
import android.content.Intent.FLAG_ACTIVITY_NEW_TASK
import android.os.Bundle
import android.text.TextUtils
import android.util.Base64
import android.util.Pair
import android.webkit.JavascriptInterface
import android.widget.Toast
import androidx.lifecycle.viewModelScope
import de.talnolor.android.R
import de.talnolor.app.MainConfig
import de.talnolor.data.ExtContent
import de.talnolor.data.LinkItem
import de.talnolor.data.TariffData
import de.talnolor.data.TariffProductData
import de.talnolor.tariff.ExternalLink
import de.talnolor.tariff.TariffDefinition
import de.talnolor.tariff.TariffInfoBox
import de.talnolor.tariff.TariffInfoWebviewScreen
import de.talnolor.tariff.TariffListScreen
import de.talnolor.ticketing.TicketEosConnector
import de.talnolor.tracking.Webbug
import de.talnolor.utils.AppUtils
import de.talnolor.utils.IntentUtils
import de.talnolor.utils.JsonParcel
import de.talnolor.utils.UiUtils
import de.talnolor.utils.UrlUtils
import de.talnolor.utils.putLocation
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import org.json.JSONException
import org.json.JSONObject

/**
 * Provides central functionality to build and open instances of {@link ExternalLink}.
 */
object ExternalLinkUtils {

    /**
     * Resolves an instance of {@link ExternalLink} that is representing the given ExternalContent.
     */
    @JvmStatic
    fun resolveLink(ext: ExtContent?, data: TariffData?): ExternalLink {
        // Starts with an empty link, which is what callers get when ext or its linkItem is null;
        // only a present linkItem goes through buildLink.
        var tl = ExternalLink()
        if (ext != null) {
            if (ext.linkItem != null) {
                tl = buildLink(ext.linkItem, ext, data)
            }
        }
        return tl
    }

    /**
     * Resolves an instance of {@link ExternalLink} that is representing the given ExternalContent.
     * For library tariff types, the tariff product data is parsed before the link is returned.
     */
    @JvmStatic
    fun buildLink(next: LinkItem, ext: ExtContent, data: TariffData?): ExternalLink {
        // decode content - and fallback to empty string
        var content = ""
        try {
            // Any failure while decoding, a missing content included, leaves content as the empty
            // string, so every link built below receives a non-null content.
            content = String(Base64.decode(next.content, Base64.DEFAULT))
        } catch (ignored: Exception) {
        }

        val tData = data
        val type = next.type
        if (type != null) {
            // Native and library tariffs need product data. When isTicketingSupported(3) holds and
            // tariff data is given, the product is loaded from the booking result. Otherwise, when
            // isTicketingSupported(2) holds, a ticketing service may yield a TARIFF_WITH_BYTEMARK
            // link. If neither yields a link, control reaches the child fallback at the end.
            if (type.isNative || type === ExternalLinkType.TARIFF_WITH_LIB) {
                // A null tData sends control to the isTicketingSupported(2) branch even when
                // isTicketingSupported(3) holds.
                if (TicketingHelper.isTicketingSupported(3) && tData != null) {
                    val connector = TicketingHelper.createConnector(TicketEosConnector::class.java)
                    var product: TariffProductData? = null
                    // A failing load is swallowed and leaves product null, so no tariff link is
                    // returned from this branch.
                    try {
                        product = TariffProductLoader.load(
                            tData.bookingResult,
                            content,
                            tData.tariffReconstructionKey,
                            type
                        )
                    } catch (ignored: Exception) {
                    }
                    // Both a connector and a loaded product are needed; if either is missing, the
                    // else-if below is not tried and control goes straight to the child fallback.
                    if (connector != null && product != null) {
                        // Native types keep their own type, while TARIFF_WITH_LIB becomes
                        // TARIFF_WITH_EOS_MOBILE_SHOP, which openLinkWithFallback handles in the
                        // same branch as the library tariffs.
                        val nextType =
                            if (type.isNative) type else ExternalLinkType.TARIFF_WITH_EOS_MOBILE_SHOP
                        val tariffLink = ExternalLink(ext.name, ext.label, nextType, content)
                        tariffLink.provider = ext.provider
                        // The definition points back at the link itself and carries the loaded
                        // product, which openLinkWithFallback later hands to the EOS connector
                        // wrapped in a ProductWrapper.
                        tariffLink.tariffDefinition = TariffDefinition(
                            externalLinkFareInfo = tariffLink,
                            tariffProductData = product,
                            reconstructionKey = tData.tariffReconstructionKey
                        )
                        return tariffLink
                    }
                } else if (TicketingHelper.isTicketingSupported(2)) {
                    // A null service returns no link here, and control goes on to the child
                    // fallback.
                    val ticketing =
                        TicketingHelper.createConnector(TicketingService::class.java) as TicketingService?
                    if (ticketing != null) {
                        ticketing.initialize()
                        if (FeatureFlags.isEnabled(3, 1)) {
                            ticketing.reset()
                        }
                        ticketing.initialize()
                        // Without FeatureFlags.isEnabled(3, 3) no link is returned here, and
                        // control moves on to the child fallback.
                        if (FeatureFlags.isEnabled(3, 3)) {
                            return ExternalLink(
                                ext.name,
                                ext.label,
                                ExternalLinkType.TARIFF_WITH_BYTEMARK,
                                content
                            )
                        }
                    }
                }
            } else if (type === ExternalLinkType.TARIFF_WITH_WEB) {
                // A web tariff link is built when the device is online or a web shop URL is
                // configured for the provider; offline and without such a mapping, control moves
                // on to the child fallback.
                if (ConnectivityCheck.isOnline() || MainConfig.instance.getProviderUrls()
                        .containsKey(ext.provider)
                ) {
                    // The reconstruction key is null when no tariff data was passed.
                    val k = tData?.tariffReconstructionKey
                    return ExternalLink(ext.name, ext.label, type, content, ext.provider, k)
                }
            } else if (type === ExternalLinkType.URL_APP) {
                val tl = ExternalLink(ext.name, ext.label, type, content, ext.provider)
                // Copying ext.items keeps the caller's list untouched when the first entry is
                // removed below.
                val isList: MutableList<LinkItem> = ArrayList(ext.items)
                val nameItem2 =
                    ExtContent(ext.linkItem, isList, ext.name, ext.description, ext.label, ext.provider, ext.group)
                val list: List<LinkItem> = nameItem2.items
                if (list.size > 0) {
                    // The first child is removed from nameItem2's item list and built recursively
                    // with nameItem2 as its parent. openLinkWithFallback opens this alternative
                    // when neither an app nor a browser accepts the URL.
                    tl.urlAppAlternativeExternalLink = buildLink((list as MutableList<LinkItem>).removeAt(0), nameItem2, data)
                }
                return tl
            } else if (type === ExternalLinkType.URL_EXT ||
                type === ExternalLinkType.URL_UNIVERSAL ||
                type === ExternalLinkType.URL_INT_EMBEDDED ||
                type === ExternalLinkType.URL_INT_OVERLAY ||
                type === ExternalLinkType.URL_INT ||
                type === ExternalLinkType.APP_CTX ||
                type === ExternalLinkType.TARIFF_XBOOK ||
                type === ExternalLinkType.POST_REQUEST ||
                type === ExternalLinkType.WITHOUT_CONTENT && ext.items.size == 0
            ) {
                // Since && binds tighter than ||, only WITHOUT_CONTENT requires ext to have no
                // items. A WITHOUT_CONTENT item that has children skips this return and is
                // resolved through its first child below.
                return ExternalLink(ext.name, ext.label, type, content, ext.provider)
            }
        }

        // link was not built based on deeper values - provide the first child linkItem instead
        if (ext.items.size > 0) {
            // Each fallback step removes one child from a fresh copy, so the recursion ends once
            // no children are left. Example: a parent of an unbuildable type with children A and B
            // builds A with B left in nameItem2.items. If A cannot be built, that call falls back
            // to B with nothing left, and if B fails too, an empty link results.
            val isList: MutableList<LinkItem> = ArrayList(ext.items)
            val nameItem2 =
                ExtContent(ext.linkItem, isList, ext.name, ext.description, ext.label, ext.provider, ext.group)
            val list: List<LinkItem> = nameItem2.items
            return buildLink((list as MutableList<LinkItem>).removeAt(0), nameItem2, data)
        }

        // link could not be built - return an empty link object
        return ExternalLink()
    }

    /**
     * Checks, whether the given type is supported by this class.
     */
    @JvmStatic
    fun isOpenableType(type: ExternalLinkType): Boolean {
        // Accepts every native type plus the types that openLinkWithFallback has a branch for.
        // WITHOUT_CONTENT is not among them, and TARIFF_WITH_LIB, TARIFF_WITH_EOS and
        // TARIFF_WITH_EOS_MOBILE_SHOP are accepted only when they are native.
        return type.isNative || type === ExternalLinkType.TARIFF_WITH_WEB ||
                type === ExternalLinkType.TARIFF_WITH_BYTEMARK ||
                type === ExternalLinkType.URL_EXT || type === ExternalLinkType.URL_APP || type === ExternalLinkType.URL_INT ||
                type === ExternalLinkType.URL_INT_OVERLAY || type === ExternalLinkType.URL_UNIVERSAL || type === ExternalLinkType.URL_INT_EMBEDDED || type === ExternalLinkType.APP_CTX || type === ExternalLinkType.TARIFF_XBOOK || type === ExternalLinkType.POST_REQUEST
    }

    /**
     * Opens an instance of {@link ExternalLink} with the default request code, keeping the current screen.
     */
    @JvmStatic
    fun openLink(
        entry: Activity,
        link: ExternalLink,
        navigationHandler: ViewNavigation,
        webbugTrackingId: String?
    ) {
        // Request code 7 is the value openLinkWithFallback compares against for asynchronous
        // tariff searches; with it, launchedFromMap is false.
        openLinkWithFallback(entry, link, navigationHandler, webbugTrackingId, 7, false)
    }

    /**
     * Tries to open the given ExternalLink.
     * Supported types are:
     * - URI
     * - WebViewScreen
     * - TariffWebViewScreen
     * - Native library (EOS + Tariff)
     *
     * @return true if the link was opened, otherwise false.
     */
    @JvmStatic
    fun openLinkWithFallback(
        activity: Activity,
        link: ExternalLink,
        navigationHandler: ViewNavigation,
        webbugTrackingId: String?,
        requestCode: Int,
        finishActivity: Boolean,
    ): Boolean {
        // Each branch returns true once something was shown, and a branch that cannot open the
        // link falls through to the final return false. With finishActivity set, goBack runs
        // before show for screens. For URL_EXT, URL_APP, URL_UNIVERSAL and the EOS connector, it
        // runs only after the link was opened. TARIFF_WITH_BYTEMARK ignores finishActivity.
        when (link.type) {
            ExternalLinkType.URL_EXT, ExternalLinkType.URL_APP -> {
                // Tracking happens before any attempt, so a link that then fails to open is still
                // counted.
                trackLinkOpen(
                    webbugTrackingId,
                    if (link.type === ExternalLinkType.URL_EXT) "url-external" else "url-interapp",
                    link.provider
                )
                val url = link.content
                if (url != null) {

                    // try to open the url as a special inter-app uri using IntentUtils
                    var canOpenUrl = IntentUtils.openAppById(activity, url, false)
                    if (canOpenUrl) {
                        if (finishActivity) {
                            navigationHandler.goBack()
                        }
                        return true
                    }

                    // otherwise try to view the url directly
                    canOpenUrl = AppUtils.viewUrl(activity, url, FLAG_ACTIVITY_NEW_TASK)
                    if (canOpenUrl) {
                        if (finishActivity) {
                            navigationHandler.goBack()
                        }
                        return true
                    }

                    // custom alternative, set by "urlAppAlternativeExternalLink"
                    val alternativeLink = link.urlAppAlternativeExternalLink
                    if (alternativeLink != null) {
                        // The alternative is opened with the same arguments and may be of any
                        // type. A URL_APP alternative carries its own alternative, so the chain
                        // ends at the first link that opens or at one without an alternative. When
                        // content is null, no alternative is tried.
                        return openLinkWithFallback(
                            activity,
                            alternativeLink,
                            navigationHandler,
                            webbugTrackingId,
                            requestCode,
                            finishActivity
                        )
                    }
                }
            }
            ExternalLinkType.URL_UNIVERSAL -> {
                trackLinkOpen(webbugTrackingId, "url-universal", link.provider)
                // Unlike URL_EXT, no app lookup and no alternative are tried; a null content or a
                // failing viewUrl returns false.
                val url = link.content ?: return false
                if (AppUtils.viewUrl(activity, url, FLAG_ACTIVITY_NEW_TASK)) {
                    if (finishActivity) {
                        navigationHandler.goBack()
                    }
                    return true
                }
            }
            ExternalLinkType.URL_INT_OVERLAY,
            ExternalLinkType.URL_INT -> run {
                // extension of the tracking id by suffix based on the external link type
                val idSuffix =
                    if (link.type === ExternalLinkType.URL_INT_OVERLAY) "-overlay" else ""
                trackLinkOpen(
                    webbugTrackingId,
                    "url-internal" + idSuffix,
                    link.provider
                )

                // 'content' holds the url to open
                val url = link.content ?: return false

                // reconstruction key of the connection the link belongs to
                val connection = link.connection
                // Null when the link has no connection; the holder then exposes null to
                // JavaScript.
                val reconstructionKey = connection?.reconstructionKey

                // System parameters are replaced before the URL goes into the screen arguments, so
                // the WebViewScreen receives the resolved URL.
                val resolvedUrl = UrlUtils.replaceSystemParams(activity, url)
                val bundle = Bundle().apply {

                    // the resolved url of hyperlink
                    putString("de.talnolor.framework.WebViewScreen.URL", resolvedUrl)
                    putBoolean("de.talnolor.framework.WebViewScreen.CALL_EXTERNAL_BROWSER", true)

                    // the reconstructionKey is made available to JavaScript
                    putSerializable(
                        "de.talnolor.framework.WebViewScreen.EXTRA_JS_INTERFACE",
                        ReconstructionKeyHolder(reconstructionKey)
                    )
                }

                // open the url by WebViewScreen
                val handler = WebViewScreen().apply {
                    arguments = bundle
                }

                // close current screen if wanted by 'finishActivity'
                if (finishActivity) {
                    navigationHandler.goBack()
                }

                // navigate to WebViewScreen
                navigationHandler.show(handler, requestCode)
                return true
            }
            ExternalLinkType.URL_INT_EMBEDDED -> {
                trackLinkOpen(webbugTrackingId, "url-int-embedded", link.provider)
                // Both a tariff definition and a non-empty URL are required; otherwise this branch
                // opens nothing and the method returns false.
                val tariffDefinition = link.tariffDefinition
                val url = link.content

                // open web overlay without call of UrlResolver
                // the TariffInfoWebviewScreen overlay is used
                if (tariffDefinition != null && url != null && url.isNotEmpty()) {
                    val handler = TariffInfoWebviewScreen().apply {
                        arguments = Bundle().apply {
                            putString("de.talnolor.tariff.TariffInfoWebviewScreen.EXTRA_URL_WEBVIEW", url)
                            // The tariff definition is wrapped in a JsonParcel using
                            // TariffDefinition's serializer.
                            putParcelable(
                                "de.talnolor.tariff.TariffInfoWebviewScreen.EXTRA_TARIFF_DEF",
                                JsonParcel(JsonParcel.Payload.FromSerializableX(tariffDefinition, TariffDefinition.serializer()))
                            )
                        }
                    }
                    if (finishActivity) {
                        navigationHandler.goBack()
                    }
                    navigationHandler.show(handler, requestCode)
                    return true
                }
            }

            /* open a appcontext screen */
            ExternalLinkType.APP_CTX -> {

                // load attributes of linkItem
                trackLinkOpen(webbugTrackingId, "appcontext", link.provider)
                // A null content throws here. Otherwise it names the screen to open or, with the
                // TariffSearch: prefix, a search to run.
                val content = link.content!!

                when (content) {
                    "TariffOverviewScreen" -> {

                        // open the tariff list screen for a connection, a location or a tariff info box
                        val connection = link.connection
                        // The tariff list opens for the first of connection, location and tariff
                        // info box that is set; with none of them, control falls out to return
                        // false.
                        if (connection != null) {
                            val bundle = Bundle()
                            // The connection is passed as an encoded string and the request params
                            // in their serialize2(0) form, which is null when the link has no
                            // request params.
                            bundle.putString(
                                "de.talnolor.tariff.TariffListScreen.EXTRA_CONNECTION",
                                JourneyEncoder.encodeDataObject(connection)
                            )
                            bundle.putString(
                                "de.talnolor.tariff.TariffListScreen.EXTRA_REQ_PARAMS",
                                link.requestParams?.serialize2(0)
                            )
                            val handler = TariffListScreen()
                            handler.arguments = bundle
                            if (finishActivity) {
                                navigationHandler.goBack()
                            }
                            navigationHandler.show(handler, requestCode)
                            return true
                        }
                        val location = link.location
                        if (location != null) {
                            val bundle = Bundle()
                            bundle.putLocation("de.talnolor.tariff.TariffListScreen.EXTRA_LOCATION", location)
                            val handler = TariffListScreen()
                            handler.arguments = bundle
                            if (finishActivity) {
                                navigationHandler.goBack()
                            }
                            navigationHandler.show(handler, requestCode)
                            return true
                        }
                        val tariffInfoBox = link.tariffInfoBox
                        if (tariffInfoBox != null) {
                            val bundle = Bundle()
                            bundle.putParcelable(
                                "de.talnolor.tariff.TariffListScreen.EXTRA_TRF_INFO_BOX",
                                JsonParcel(JsonParcel.Payload.FromSerializableX(tariffInfoBox, TariffInfoBox.serializer()))
                            )
                            val handler = TariffListScreen()
                            handler.arguments = bundle
                            if (finishActivity) {
                                navigationHandler.goBack()
                            }
                            navigationHandler.show(handler, requestCode)
                            return true
                        }
                    }
                    "TariffInfoBoxGroupScreen" -> {

                        // determine connection
                        val connection = link.connection
                        // Without a connection this case opens nothing and returns false.
                        if (connection != null) {
                            val params = link.requestParams

                            // pass connection and request param to tariff-view controller to display
                            // corresponding tariff
                            val viewModel = JourneyViewModel()
                            // The connection and its request params go into pairLiveData before
                            // the screen receives the view model.
                            viewModel.pairLiveData.value = Pair(connection, params)

                            // reload the tariffs if they are not updated yet and a reload is requested
                            if (!connection.isTariffDataUpdated) {
                                val tariff = connection.tariff
                                if (tariff != null && tariff.reloadTariffs) {
                                    viewModel.viewModelScope.launch(
                                        block = TariffLoadTask(
                                            viewModel,
                                            activity,
                                            connection,
                                            params
                                        )
                                    )
                                }
                            }

                            val screen = TariffScreen()
                            screen.viewModel = viewModel

                            // close current screen if wanted by 'finishActivity'
                            if (finishActivity) {
                                navigationHandler.goBack()
                            }
                            navigationHandler.show(screen, requestCode)
                            return true
                        }
                    }
                    else -> {

                        // open a tariff search given by the content
                        if (content.startsWith("TariffSearch:")) {

                            // load infos
                            val request = TariffSearchRequest(content.substring(13))
                            // The request is built from the text after the 13-character
                            // TariffSearch: prefix; for example, TariffSearch:abc yields abc.
                            // Asynchronous searches run on a new thread, and the others push a
                            // TariffSearchResultScreen. Content without the prefix opens nothing.
                            if (request.isAsync) {

                                // asynchronous searches need a fallback
                                if (!request.hasFallback) {
                                    // An asynchronous search without a fallback shows the error
                                    // caption as a long toast and reports failure.
                                    UiUtils.showToast(
                                        activity,
                                        activity.getString(R.string.haf_error_caption),
                                        Toast.LENGTH_LONG
                                    )
                                    return false
                                } else {
                                    if (finishActivity) {
                                        navigationHandler.goBack()
                                    }

                                    // create and run task
                                    val launchedFromMap = (requestCode != 7)
                                    val task = TariffSearchTask(
                                        TariffSearchSource(request.sourceId),
                                        request,
                                        TariffSearchCallback(
                                            activity,
                                            navigationHandler,
                                            launchedFromMap,
                                            null,
                                            launchedFromMap
                                        )
                                    )
                                    // The task runs on a plain thread, and the method returns true
                                    // at once, before the search finishes.
                                    Thread(task).start()
                                    return true
                                }
                            } else {

                                // create and push the tariff search screen
                                val screen = TariffSearchResultScreen()
                                screen.setRequest(request)
                                if (finishActivity) {
                                    navigationHandler.goBack()
                                }
                                navigationHandler.show(screen, requestCode)
                                return true
                            }
                        }
                    }
                }
            }

            /*
             * shows the tariff product of the tariff definition using the EOS connector
             */
            ExternalLinkType.TARIFF_WITH_LIB,
            ExternalLinkType.TARIFF_WITH_EOS,
            ExternalLinkType.TARIFF_WITH_EOS_MOBILE_SHOP,
            ExternalLinkType.TARIFF_XBOOK -> {
                // All four types share the EOS path. It needs isTicketingSupported(3), a product
                // in the definition and a connector. Any type other than TARIFF_XBOOK that misses
                // one of these reaches return false.
                trackLinkOpen(webbugTrackingId, "library-tariff", link.provider)
                val definition = link.tariffDefinition
                if (definition != null) {
                    val tariffProduct = definition.tariffProductData
                    if (TicketingHelper.isTicketingSupported(3) && tariffProduct != null) {
                        val eosConnector =
                            TicketingHelper.createConnector(TicketEosConnector::class.java)
                        if (eosConnector != null) {
                            // goBack follows only after the product was handed to the connector.
                            eosConnector.showProduct(
                                activity,
                                ProductWrapper(tariffProduct),
                                false
                            )
                            if (finishActivity) {
                                navigationHandler.goBack()
                            }
                            return true
                        }
                    }
                }
                // An XBook tariff that no ticketing product sells is booked among the offers of its
                // provider (the link's, else the one its content names) in the XBook screen.
                if (link.type === ExternalLinkType.TARIFF_XBOOK) {
                    // Unlike the EOS path, goBack here runs before the XBook screen is shown.
                    if (finishActivity) {
                        navigationHandler.goBack()
                    }
                    val screen = XBookFragment()
                    screen.arguments = Bundle().apply {
                        putString(XBookFragment.ARG_PROVIDER, link.provider ?: link.content)
                        // the ride that the link was found for (the taxi booking's), whose offers the screen asks for
                        putString(XBookFragment.ARG_CONNECTION, JourneyEncoder.encodeDataObject(link.connection))
                        putString(XBookFragment.ARG_REQUEST, link.requestParams?.serialize2(0))
                    }
                    navigationHandler.show(screen, requestCode)
                    return true
                }
            }

            /*
             * opens a WebViewScreen that sends the given body as HTTP POST request to the given url
             */
            ExternalLinkType.POST_REQUEST -> {

                // the content is a json object holding url and body of the request
                try {
                    // Content that does not parse as a JSON object raises JSONException, which the
                    // catch below turns into false.
                    val jsonObject = JSONObject(link.content)

                    // determine url by 'url' attr of the json obj
                    val url = jsonObject.optString("url")

                    // determine post body by 'body' attr of the json obj
                    val postBody = jsonObject.optString("body", "")
                    // optString gives an empty string for a missing url, which returns false here.
                    // This happens before tracking, so such a link is not counted, unlike branches
                    // that track first. A missing body becomes an empty POST body.
                    if (TextUtils.isEmpty(url)) return false

                    // notify webbug
                    trackLinkOpen(webbugTrackingId, "post-request", link.provider)

                    // open the url bundled by a WebViewScreen
                    val resolvedUrl = UrlUtils.replaceSystemParams(activity, url)
                    val bundle = Bundle().apply {
                        putString("de.talnolor.framework.WebViewScreen.URL", resolvedUrl)
                        putBoolean("de.talnolor.framework.WebViewScreen.CALL_EXTERNAL_BROWSER", true)
                        // Unlike URL_INT, this screen gets the POST body and no JavaScript
                        // interface.
                        putString("de.talnolor.framework.WebViewScreen.POST_DATA", postBody)
                    }
                    val handler = WebViewScreen().apply {
                        arguments = bundle
                    }

                    // close current screen if wanted by 'finishActivity'
                    if (finishActivity) {
                        navigationHandler.goBack()
                    }
                    navigationHandler.show(handler, requestCode)
                    return true
                } catch (e: JSONException) {
                    return false
                }
            }
            ExternalLinkType.TARIFF_WITH_WEB -> {
                trackLinkOpen(webbugTrackingId, "webview-tariff", link.provider)

                // user token of the connection's tariff data, if any
                val userToken = link.connection?.tariff?.additionalData

                // A missing reconstruction key or location gives an empty path or param, so
                // WebShopScreen receives non-null values for both.
                val tariffDefinition = link.tariffDefinition
                val webShopPath =
                    tariffDefinition?.reconstructionKey ?: ""
                val linkLocation = link.location
                val webShopParam = if (linkLocation != null) linkLocation.remoteId else ""

                // retrieve web shop url - a provider specific url overrides the configured one
                val providerToWebViewUrlMappings = MainConfig.instance.getProviderUrls()
                val provider = MainConfig.instance.getString("TICKETING_WEB_SHOP_URL", "")
                var webShopHost: String? = UrlUtils.replaceSystemParams(MainConfig.instance.context, provider)
                // The configured TICKETING_WEB_SHOP_URL, with system params replaced, is the
                // default host. A provider listed in getProviderUrls replaces it with its mapped
                // URL, on which no system params are replaced.
                if (providerToWebViewUrlMappings.containsKey(link.provider)) {
                    webShopHost = providerToWebViewUrlMappings[link.provider]
                }

                var content = link.content
                // With SALES_PLATFORM_URL configured, the link content is replaced by a
                // Base64-encoded JSON shop context; otherwise the raw link content is passed on.
                if (!TextUtils.isEmpty(MainConfig.instance.getString("SALES_PLATFORM_URL"))) {

                    // service area of the journey's departure, falling back to the one of the link's location
                    val journey = tariffDefinition?.startSection
                    val serviceAreaQuery = if (journey != null) {
                        journey.departure.location.serviceAreaQuery
                    } else {
                        ""
                    }
                    // Example: a start section whose departure has an empty service area query,
                    // plus a link location with query q, gives q. Without a start section, the
                    // location's query is used as well. With neither, the query stays empty.
                    val query = if ("" == serviceAreaQuery && linkLocation != null) {
                        linkLocation.serviceAreaQuery
                    } else {
                        serviceAreaQuery
                    }

                    // encode the shop context holding the link content and the service area query;
                    // when the connection's booking result offers the link's product, the context is
                    // expanded by that offer
                    val offer = try {
                        // No connection or no tariff gives a null offer, and of the exceptions
                        // load may throw, only IllegalArgumentException is turned into null here.
                        link.connection?.tariff?.let { TariffProductLoader.load(it.bookingResult, link.content ?: "", it.tariffReconstructionKey, link.type!!) }
                    } catch (ignored: IllegalArgumentException) {
                        null
                    }
                    // With an offer, the context carries its product, customer type, zones, price,
                    // currency and quantity next to the query; without one, it holds just the
                    // content and the query.
                    val source = (if (offer != null) {
                        val properties = OfferProperties(
                            query, offer.productIdentifier, offer.customerTypeIdentifier,
                            offer.tariffZoneIdentifiers, offer.price, offer.currency, offer.quantity
                        )
                        Json.encodeToString(WebshopExpandedShopContext.serializer(), WebshopExpandedShopContext(link.content, properties))
                    } else {
                        Json.encodeToString(ShopContext.serializer(), ShopContext(link.content, ShopContextData(query)))
                    }).toByteArray()
                    // The JSON text is turned into UTF-8 bytes and encoded with the same Base64
                    // flag that buildLink decodes with.
                    content = Base64.encodeToString(source, Base64.DEFAULT)
                }
                // Without a host from either the configuration or the provider mapping, nothing
                // opens, goBack is not called, and false is returned.
                if (webShopHost != null && webShopHost.isNotEmpty()) {
                    if (finishActivity) {
                        navigationHandler.goBack()
                    }
                    val screen = WebShopScreen.newInstance(
                        webShopHost,
                        content,
                        webShopPath,
                        webShopParam,
                        userToken,
                        link.provider,
                        true
                    )

                    // Shown with an explicit null stack, unlike the other branches.
                    navigationHandler.show(screen, null, requestCode)
                    return true
                }
            }
            ExternalLinkType.TARIFF_WITH_BYTEMARK -> {
                // Uses the same library-tariff tracking type as the EOS branch. The link content
                // goes to the ticketing service unchanged, and a missing service returns false.
                trackLinkOpen(webbugTrackingId, "library-tariff", link.provider)
                val ticketing =
                    TicketingHelper.createConnector(TicketingService::class.java) as TicketingService?
                if (ticketing != null) {
                    ticketing.open(activity, link.content)
                    return true
                }
            }
            else -> {}
        }
        return false
    }

    /**
     * tracks the opening of the provided external link using webbugTrackingId
     */
    @JvmStatic
    fun trackLinkOpen(webbugTrackingId: String?, type: String, provider: String?) {
        // Without a tracking id nothing is sent. A null provider passes null as the second
        // parameter, so only the type parameter is given.
        if (webbugTrackingId != null) {
            Webbug.trackEvent(
                webbugTrackingId,
                Webbug.Parameter("type", type),
                if (provider != null) Webbug.Parameter("provider", provider) else null
            )
        }
    }

    /**
     * Exposes the reconstruction key of a connection, so that it can be fetched from within JavaScript.
     */
    class ReconstructionKeyHolder(@JvmField val key: String?) : JsInterfaceBase() {

        /**
         * Android exposes only members annotated with JavascriptInterface to page scripts, so this
         * annotation on the getter is what lets JavaScript read the key. The key is null when the
         * link had no connection.
         */
        @get:JavascriptInterface
        override val reconstructionKey: String?
            get() = key
    }
}
