package talnolor

import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

/**
 * The history tabs under a request form and which of them is shown. A form without a tab host in
 * its layout has no tabs.
 */
class HistoryController(private val fragment: BaseScreenFragment, private val viewModel: HistoryViewModelWrapper) {
    private val selectedTab = MutableLiveData<String?>()

    /** The first configured tab is shown first. */
    fun setupTabs(
        fragment: BaseScreenFragment, rootView: View?, tabHostId: Int, activity: FragmentActivity,
        resultHandler: StationTableInputHandler?, tabs: Array<String?>?,
    ) {
        if (rootView?.findViewById<View>(tabHostId) == null) return
        selectedTab.value = tabs?.firstOrNull { !it.isNullOrEmpty() }
    }

    fun observeSelectedTab(owner: LifecycleOwner, observer: Observer<String?>) = selectedTab.observe(owner, observer)

    fun selectedTabKey(): String? = selectedTab.value
}
