package talnolor

import android.view.View

internal class ViewClickListener(private val fragment: NextbikeBookingFragment) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        // Each click navigates to a newly created NextbikeUnlockFragment for the same booking.
        fragment.getNavController().show(NextbikeUnlockFragment().apply { arguments = fragment.arguments }, 7)
    }
}
