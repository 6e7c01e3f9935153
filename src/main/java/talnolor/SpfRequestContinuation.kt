package talnolor

import io.ktor.client.call.body
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.http.HttpMethod

/**
 * Sends a request to the SPF service and decodes the answer.
 * @param url The endpoint URL
 * @param method The HTTP method of the request
 * @param requestDto The body to send, if any
 * @return The decoded [OperationIdResponseDto]
 */
suspend fun SpfService.requestOperationId(
    url: String,
    method: HttpMethod,
    requestDto: OperationRequestDto?
) = httpClient.request(url) {
    // Every request carries auth headers. A body is attached only when a DTO is given, so
    // otherwise Ktor sends its empty content.
    this.method = method
    addAuthHeaders()
    if (requestDto != null) {
        setBody(requestDto)
    }
}.body<OperationIdResponseDto>()
