package talnolor

import de.talnolor.utils.UrlUtils

/**
 * Substitutes system parameters into the address, then opens a web shop screen for the result
 * through the ticket list fragment's navigation controller.
 */
class ShowTextMessageRunnable(
    val fragment: TicketListFragment,
    val address: String
) : Runnable {
    override fun run() {
        val workflow = WebShopScreen.newInstance(
            UrlUtils.replaceSystemParams(fragment.requireContext(), address),
            "",
            "",
            "",
            null,
            null,
            false
        )
        // The !! throws if newInstance returns null.
        fragment.getNavController().show(workflow!!, null, 7)
    }
}
