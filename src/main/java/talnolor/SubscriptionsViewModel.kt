package talnolor

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** The push center's rows kept by the activity, so they outlive a recreated screen. */
class SubscriptionsViewModel : ViewModel() {
    val entries = MutableLiveData<ArrayList<SubscriptionEntry>>(ArrayList())

    /** True while the subscriptions and their messages are read anew (the history's pull to refresh). */
    val subscriptionState = MutableLiveData(false)
}
