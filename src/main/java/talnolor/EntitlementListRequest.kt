/*
 * Posts a request to the service's entitlement endpoint and turns the HTTP reply into a
 * SpfService.Result. The service supplies the client, base URL, shared request setup and access
 * data. The optional device id and etag become headers, so a repeat call that sends a stored etag
 * can get NotModified back.
 */
package talnolor

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.plugins.expectSuccess
import io.ktor.client.request.header
import io.ktor.client.request.prepareRequest
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.http.isSuccess

internal class EntitlementListRequest(
    private val service: SpfService,
    private val deviceIdArg: String?,
    private val etagArg: String?
) {

    suspend operator fun invoke(): SpfService.Result<MobileEntitlementMetaDataCollection> {
        val httpClient: HttpClient = service.httpClient
        val statement: HttpStatement = httpClient.prepareRequest {
            url("${service.apiUrl}/entitlement")
            // Non-2xx replies are not thrown by the client here; the when below sorts them.
            expectSuccess = false
            service.setUpRequest(this)
            this@EntitlementListRequest.deviceIdArg?.let { deviceId ->
                header("x-spf-device-id", deviceId)
            }
            this@EntitlementListRequest.etagArg?.let { etag ->
                header(HttpHeaders.IfNoneMatch, etag)
            }
            setBody(EntitlementRequestBody(service.clientAccessConfiguration.accessData))
            method = HttpMethod.Post
        }
        val response: HttpResponse = statement.execute()
        return when {
            // A 304 answers the If-None-Match etag, and any other non-2xx status throws
            // HttpException. A Success keeps the reply's ETag to send next time.
            response.status == HttpStatusCode.NotModified -> SpfService.Result.NotModified
            response.status.isSuccess() -> SpfService.Result.Success(response.call.body<MobileEntitlementMetaDataCollection>(), response.headers[HttpHeaders.ETag])
            else -> throw SpfService.HttpException(response)
        }
    }
}
