/*
 * Looks up a request URL for the suffix and, only if one is found, opens it in an ACTION_VIEW
 * activity; a failed lookup does nothing.
 */
package talnolor

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.content.ContextCompat

suspend fun runDatastoreIntent(context: Context, datastoreSuffix: String) {
    val url = DatastoreRequests.requestUrl(context, datastoreSuffix).getOrNull()
    if (url != null) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        ContextCompat.startActivity(context, intent, null)
    }
}
