package talnolor

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.plugins.ResponseException
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.plugins.expectSuccess
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.util.reflect.TypeInfo
import io.ktor.client.statement.HttpResponse
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.contentType
import java.util.concurrent.CancellationException

class SpfService(
    private val config: Config,
    internal var httpClient: HttpClient,
) {

    /**
     * By default there is no token, so requests carry no Authorization header.
     */
    var accessTokenProvider: suspend () -> String? = { null }

    sealed class Result<out T> {
        class Success<T : Any>(val payload: T, val etag: String? = null) : Result<T>()
        // The server's list is the one the app has (If-None-Match).
        object NotModified : Result<Nothing>()
        class ServerError(val dto: ErrorDto?) : Result<Nothing>() {
            /**
             * Only the first message's text is exposed.
             */
            val errorMessage: String? get() = dto?.message?.firstOrNull()?.text
        }
        class Failure(cause: Exception) : Result<Nothing>() {
            val cause: Throwable = cause
        }
    }

    sealed class AccessState {
        class Granted(val entitlements: MobileEntitlementMetaDataCollection, val language: String?) : AccessState()
        object Denied : AccessState()
    }

    val baseUrl = "${config.baseUrl}/api/b2c/m/v1"

    val apiUrl: String get() = baseUrl

    // The entitlements are asked for in the app's language.
    val clientAccessConfiguration = ClientAccessConfiguration(MobileEntitlementMetaDataFilterOptions(config.lang2))

    /** Content type, the user's token and the language, as every request of the backend carries them. */
    suspend fun setUpRequest(builder: HttpRequestBuilder) = builder.addAuthHeaders()

    internal suspend fun HttpRequestBuilder.addAuthHeaders() {
        contentType(ContentType.Application.Json)
        val token = accessTokenProvider()
        if (token != null) {
            header(HttpHeaders.Authorization, "Bearer $token")
        }
        header(HttpHeaders.AcceptLanguage, config.lang2)
    }

    private suspend fun buildServerError(response: HttpResponse): Result.ServerError {
        val dto = try {
            response.body<ErrorDto>()
        } catch (e: Exception) { null }
        response.status.value
        return Result.ServerError(dto)
    }

    suspend fun <T : Any> withErrorHandling(block: suspend () -> T): Result<T> = try {
        Result.Success(block())
    } catch (e: CancellationException) {
        throw e
    } catch (e: ServerErrorException) {
        buildServerError(e.response)
    } catch (e: ResponseException) {
        buildServerError(e.response)
    } catch (e: Exception) {
        Result.Failure(e)
    }

    /** GET of a JSON answer; a status outside 2xx is the server's error (its [ErrorDto]). */
    internal suspend inline fun <reified T : Any> get(url: String): Result<T> = withErrorHandling {
        httpClient.get(url) { expectSuccess = true; setUpRequest(this) }.body<T>()
    }

    /** POST of a JSON body (a serializable class), the same way as [get]. */
    internal suspend inline fun <reified T : Any> post(url: String, body: Any): Result<T> = withErrorHandling {
        httpClient.post(url) { expectSuccess = true; setUpRequest(this); setBody(body, TypeInfo(body::class)) }.body<T>()
    }

    /** The server answered with a status that the request does not handle. */
    class HttpException(val response: HttpResponse) : Exception("HTTP ${response.status}")

    class ServerErrorException(
        val response: HttpResponse,
    ) : Exception()
}
