package talnolor

import android.view.View
import android.widget.TextView
import de.talnolor.android.R
import de.talnolor.app.dataflow.FragmentResultManager
import de.talnolor.utils.getLocation
import de.talnolor.tariff.xbook.ui.TaxiBookingFragment

/**
 * Opens the location search for an end of the taxi booking's ride: [requestCode] 1 the start, 2
 * the destination. The chosen location goes into the booking's request, which searches the ride
 * once both ends are set.
 */
class OpenInputClickListener(private val fragment: TaxiBookingFragment, private val requestCode: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        val requestKey = "TaxiBookingFragment.input$requestCode"
        FragmentResultManager.registerListener(requestKey, fragment) { result, _ ->
            val location = result.getLocation("LocationSearch.ResultLocation")
            if (!result.getBoolean("LocationSearch.Canceled") && location != null) {
                val params = fragment.viewModel.value.conReqParams
                params.set(ConnectionRequest(params.value ?: ConnectionRequest(null, null, null)).apply {
                    if (requestCode == 1) startLocation = location else targetLocation = location
                })
                if (requestCode == 1) SetStartTextRunnable(location, fragment).run()
                else fragment.view?.findViewById<TextView>(R.id.text_input_destination)?.text = location.name
            }
        }
        fragment.openLocationSearch(requestKey)
    }
}

/** The destination's input of the taxi booking: any location, searched as the start's is. */
class AnyInputClickListener(private val requestCode: Int, private val fragment: TaxiBookingFragment) :
    View.OnClickListener by OpenInputClickListener(fragment, requestCode)
