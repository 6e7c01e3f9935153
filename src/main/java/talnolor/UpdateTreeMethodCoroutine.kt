package talnolor

import android.net.Uri

import de.talnolor.utils.logger.RequestLogger

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CoroutineScope

class UpdateTreeMethodCoroutine(
    private val entry: LogOverviewAdapter.LogEntryNode,
    private val methodName: Ref.ObjectRef<String>
) : suspend (CoroutineScope) -> Unit {

    // Labels the logged request with its HCI method, else with the host of its URL
    override suspend fun invoke(scope: CoroutineScope) {
        // The host is the fallback when the query has no hciMethod; an empty label when both are
        // missing.
        val request = RequestLogger.getInstance().getRequest(entry.requestId)
        val uri = Uri.parse(request.url)
        methodName.element = uri.getQueryParameter("hciMethod") ?: uri.host ?: ""
    }
}
