/*
 * Base for clients that build HCI service requests from constructor settings. The constructor
 * validates and stores the endpoint version, language, configuration, authentication parts and
 * client data. buildRequest assembles authentication, a device description, language, version and
 * an optional extension into a request with an empty service list. The createRequest overloads
 * then attach one or more service requests to a freshly built request.
 */
package talnolor

import android.os.Build
import de.talnolor.utils.AppUtils
import de.talnolor.utils.HciInterfaceAuthentication
import de.talnolor.utils.HciInterfaceClient
import de.talnolor.utils.HciInterfaceConfiguration

abstract class HciBaseClient(
    endpoint: String?,
    language: String?,
    authentication: HciInterfaceAuthentication?,
    configuration: HciInterfaceConfiguration?,
    client: HciInterfaceClient?
) {

    protected val endpoint: HciVersion
    private val authType: HciAuthType
    private val aid: String?
    private val hash: String?
    protected val client: HciInterfaceClient
    private val configuration: HciInterfaceConfiguration
    private val language: String

    /**
     * Construction throws IllegalArgumentException when language, configuration, authentication or
     * client is null; endpoint goes to HciVersion.fromValue even when it is null.
     */
    init {
        this.endpoint = HciVersion.fromValue(endpoint)
        this.language = language ?: throw IllegalArgumentException("missing language")
        this.configuration = configuration ?: throw IllegalArgumentException("missing configuration")
        if (authentication == null) {
            throw IllegalArgumentException("missing authentication")
        }
        authType = HciAuthType.fromValue(authentication.type)
        aid = authentication.aid
        hash = authentication.hash
        this.client = client ?: throw IllegalArgumentException("missing client")
    }

    fun buildRequest(): HciRequest {
        val authentication = HciAuth(authType, aid, hash)
        // The chosen auth type must have its credential: AID needs aid and HASH needs hash,
        // otherwise building throws. Other types pass unchecked, and the check runs on every build
        // rather than at construction.
        when (authentication.type) {
            HciAuthType.AID -> if (aid == null) {
                throw IllegalArgumentException("wrong configuration for authentication")
            }
            HciAuthType.HASH -> if (hash == null) {
                throw IllegalArgumentException("wrong configuration for authentication")
            }
            else -> {}
        }
        val request = HciClient(HciClientType.AND).apply {
            id = client.clientID
            name = client.appname
            userAgent = client.useragent
          os = "Android " + Build.VERSION.RELEASE
            layout = client.clientLayout
            versionCode = client.versionCode

            // The screen size is only set when bounds exist, written as width x height, e.g.
            // 1080x2340.
            if (client.bounds != null) {
                screenSize = "${client.bounds.width()}x${client.bounds.height()}"
            }
        }
        // The extension field stays unset unless the configuration names one.
        return HciRequest(authentication, request, language, endpoint, listOf()).also {
            if (configuration.extension != null) {
                it.ext = HciExtension.fromValue(configuration.extension)
            }
        }
    }

    /**
     * Wraps a single service call in a one-element list with default options, then delegates to
     * the list overload.
     */
    fun createRequest(svc: TalnolorRequest, method: GeoRequestType): HciRequest =
      createRequest(listOf(ServiceRequest(svc, method, createDefaultOptions())))

    /**
     * Every call builds a new request, so requests returned earlier are never modified.
     */
    fun createRequest(requests: List<ServiceRequest>): HciRequest =
        buildRequest().apply {
            svcReqL = requests
        }

    companion object {
        fun createDefaultOptions(): HciRequestOptions = HciRequestOptions().apply {
            format = HciRequestFormat.GPA
        }

        /** The interface version the app speaks (setting HCI_VERSION). */
        fun getVersion(): String = AppUtils.getHciVersion()
    }

}
