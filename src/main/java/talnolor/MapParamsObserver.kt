package talnolor

import android.widget.Button

class MapParamsObserver(private val button: Button, private val fragment: MapFragment) : ValueObserver {
    override fun onChanged(it: Any?) {
        // Any value that is not UsageInfo, null included, throws ClassCastException. Each change
        // replaces the button's click listener.
        val mapParams: BookingDetailsViewModel.UsageInfo = it as BookingDetailsViewModel.UsageInfo
        button.setOnClickListener(MapParamsClickListener(fragment, mapParams));
    }
}
