/*
 * On the dialog's action, has the SubscriptionDialog open the subscription with the owning
 * PushCenterFragment's navigation controller.
 */
package talnolor

class FragmentNavigationCallback(private val owner: PushCenterFragment.SubscriptionHandler, private val navigator: SubscriptionDialog) : SubscriptionDialog.Listener {
    override fun onAction() {
        val push = owner.pushCenterFragment
        navigator.openSubscription(push.getNavController())
    }
}
