/*
 * On a click, looks up the entitlement at the holder's current position. It acts only if that
 * entitlement exists and is either unexpired or a booking. The progress state ignores the click.
 * The error state opens a web shop screen with the error URL. Every other state launches
 * onTicketLinkClicked in the lifecycle scope of the view tree.
 */
package talnolor

import de.talnolor.app.MainConfig
import android.view.View
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

class TicketLinkClickListener(val holder: WebtariffAdapter.EntryViewHolder) : View.OnClickListener {
    override fun onClick(view: View?) {
        // A null view throws here. If no lifecycle owner is found, the final branch does nothing.
        val activity = view!!.findViewTreeLifecycleOwner()
        with(holder) {
            val entitlement = adapter.getEntitlement(bindingAdapterPosition)
            if (entitlement != null && (!entitlement.isExpired || entitlement.isBooking)) {
                when (entitlement.loadingState) {
                    LoadingState.PROGRESS -> {
                    }

                    LoadingState.ERROR -> if (entitlement.errorURL != null) {
                        val replace = entitlement.httpStatus.toString()
                        val find = MainConfig.instance.getString("TICKETING_WEB_ERROR_STATUS", "")
                        // When the configured string is empty or missing, the URL is used as it
                        // is. Otherwise each occurrence of that string is replaced with the HTTP
                        // status; for example, a string S and status 404 turn every S in the URL
                        // into 404.
                        val errorUrl = if (find.isNullOrEmpty()) entitlement.errorURL else entitlement.errorURL?.replace(find, replace)
                        val navigationRequest = WebShopScreen.newInstance(errorUrl ?: "", "", "", "", null, null, false)!!
                        adapter.viewNavigation.show(navigationRequest, null, 7)
                    }

                    else -> activity?.lifecycleScope?.launch {
                        adapter.onTicketLinkClicked(entitlement)
                    }
                }
            }
        }
    }
}
