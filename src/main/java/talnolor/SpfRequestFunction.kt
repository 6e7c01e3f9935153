/*
 * Sends a request with the given method to endpoint through the service's HTTP client, adds auth
 * headers, and reads the reply body as an OrderResponseDto.
 */
package talnolor

import io.ktor.client.call.body
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.request
import io.ktor.client.request.url
import io.ktor.util.reflect.typeInfo
import io.ktor.http.HttpMethod
import io.ktor.http.content.OutgoingContent as RawRequestBody

@OptIn(io.ktor.utils.io.InternalAPI::class)
internal suspend fun SpfService.spfRequest(
    endpoint: String,
    requestParams: HttpMethod,
    body: Any?
): OrderResponseDto {
    return httpClient.request(HttpRequestBuilder().apply {
        url(endpoint)
        method = requestParams
        addAuthHeaders()
        if (body != null) {
            this.body = body
            // Outgoing content is sent unchanged with no type info. Any other body gets Any type
            // info for the client to serialize.
            bodyType = if (body is RawRequestBody) null else typeInfo<Any>()
        }
    }).body()
}
