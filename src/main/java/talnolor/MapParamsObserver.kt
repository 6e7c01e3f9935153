/*
 * On each change of the observed value, gives the button a new click listener built from the
 * fragment and that value, replacing any earlier one.
 */
package talnolor

import androidx.lifecycle.Observer
import android.widget.Button
import haf.BookingDetailsViewModel

class MapParamsObserver(private val button: Button, private val fragment: BaseBookingDetailsFragment) : Observer<Any?> {
    override fun onChanged(it: Any?) {
        // The value must be a UsageInfo; null or any other type makes this cast throw.
        val mapParams: BookingDetailsViewModel.UsageInfo = it as BookingDetailsViewModel.UsageInfo
        button.setOnClickListener(MapParamsClickListener(fragment, mapParams));
    }
}
