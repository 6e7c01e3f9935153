package talnolor

/**
 * The line subscription that waited for the user agreement: once accepted, the line is
 * subscribed and the page, shown so far without subscriptions, is loaded with them.
 */
class AgreementAcceptedCallback(private val screen: OnTimeScreenFactory, private val id: String, private val aboId: String?) : Runnable {
    override fun run() {
        SubscriptionPresenter(screen.requireContext(), OnTimeScreenFactory.SubscriptionListener(screen), screen).subscribe(id, aboId)
        // Presenters run one request after the other, so the reload lists the new subscription.
        screen.reloadPage()
    }
}
