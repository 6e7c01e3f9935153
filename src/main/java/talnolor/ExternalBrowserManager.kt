package talnolor

import android.content.Context
import android.net.Uri

/** Opens pages outside the app's web views, in the user's browser. */
interface ExternalBrowserManager {
    fun openInBrowser(context: Context, uri: Uri)
}
