package talnolor

import android.view.View

internal class ViewClickListener(private val fragment: NextbikeBookingFragment) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        // Each click navigates to a newly created NextbikeUnlockFragment.
        FragmentNavigationUtils.getNavController(fragment).navigate(NextbikeUnlockFragment(), 7)
    }
}
