package talnolor

class FragmentNavigationCallback(private val owner: PushCenterFragment.SubscriptionHandler, private val navigator: SubscriptionDialog) : SubscriptionDialog.Listener {
    override fun onAction() {
        val push = owner.pushCenterFragment
        val activity = push.requireActivity()
        // requireActivity throws if the fragment is not attached when the action fires.
        navigator.open(activity, push.getNavController())
    }
}
