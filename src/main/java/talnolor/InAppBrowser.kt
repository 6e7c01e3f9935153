package talnolor

import android.content.Context
import android.net.Uri

/** Shows a page in a browser tab over the app. */
class InAppBrowser {
    fun open(context: Context, url: String) {
        ServiceBinder().openInBrowser(context, Uri.parse(url))
    }
}
