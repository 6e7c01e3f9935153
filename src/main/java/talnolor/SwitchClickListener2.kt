/*
 * Click handler whose kind picks the payload type: 0 means a TierBookingDetailsFragment, anything
 * else a Runnable.
 */
package talnolor

import android.view.View

class SwitchClickListener2(private val kind: Int, private val payload: Any) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> (payload as TierBookingDetailsFragment).viewModel().onActionClick()
            else -> (payload as Runnable).run()
        }
    }
}
