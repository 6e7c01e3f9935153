/*
 * Builds an alert dialog whose content is a web view loading the configured what's-new address,
 * with one OK button.
 */
package talnolor

import android.content.Context
import android.webkit.WebView
import androidx.appcompat.app.AlertDialog
import de.talnolor.app.MainConfig

/** The what's-new page (WHATS_NEW_URL) in a dialog. */
class WhatsNewDialog(context: Context) {
    /**
     * Created but not shown; the page starts loading as soon as this object is constructed.
     */
    val dialog: AlertDialog = AlertDialog.Builder(context)
        .setView(WebView(context).apply { loadUrl(MainConfig.instance.getWhatsNewUrl()) })
        .setPositiveButton(android.R.string.ok, null)
        .create()
}
