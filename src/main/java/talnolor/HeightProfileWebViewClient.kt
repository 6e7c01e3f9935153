package talnolor

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import de.talnolor.android.R
import de.talnolor.ui.view.ProductLineView
import de.talnolor.utils.ViewUtils

/** Hides the height profile's progress once its page is loaded; a link on the page opens in the browser. */
class HeightProfileWebViewClient(private val row: ProductLineView, private val context: Context) : WebViewClient() {
    override fun onPageFinished(view: WebView?, url: String?) {
        ViewUtils.setVisible(row.findViewById<View>(R.id.progress_height_profile), false)
    }

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest): Boolean {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(request.url.toString())).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        return true
    }
}
