/*
 * Opens the configured support page in a WebViewScreen when clicked, using the adapter's
 * viewNavigation from the owning header view holder.
 */
package talnolor

import de.talnolor.utils.UrlUtils
import android.os.Bundle
import android.view.View
import de.talnolor.android.R

class SupportClickListener(
    val owner: WebtariffAdapter.HeaderViewHolder,
) : View.OnClickListener {

    override fun onClick(v: View) {
        val doHandler = owner
        val adapter = doHandler.itemView
        // URL_SUPPORT, empty by default, has its system parameters replaced using the item view's
        // context.
        val localized = UrlUtils.replaceSystemParams(
            adapter.context,
            de.talnolor.app.MainConfig.instance.getString("URL_SUPPORT", "")
        )
        // The screen gets the URL and the localized support title as arguments, which must be in
        // place before show is called.
        val bundle = Bundle()
        bundle.putString("de.talnolor.framework.WebViewScreen.URL", localized)
        bundle.putString(
            "de.talnolor.framework.WebViewScreen.TITLE",
            adapter.context.getString(R.string.haf_xbook_support)
        )
        val navController = doHandler.adapter.viewNavigation
        val screen = WebViewScreen()
        screen.setArguments(bundle)
        navController.show(screen, 7)
    }
}
