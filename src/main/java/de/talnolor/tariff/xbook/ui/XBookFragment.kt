package de.talnolor.tariff.xbook.ui

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import de.talnolor.android.R
import de.talnolor.utils.livedata.observeEvent
import talnolor.BaseBookingDetailsFragment
import talnolor.BookingDetailsFragment
import talnolor.BookingScreenFragment
import talnolor.NextbikeBookingFragment
import talnolor.XBookErrorObserver
import talnolor.getNavController

/**
 * The offers of the sharing providers (those of [ARG_PROVIDER] only, when given), each with a
 * button that books it; a booking made opens its booking screen.
 */
class XBookFragment : BookingScreenFragment() {

    override fun createContent(inflater: LayoutInflater, container: ConstraintLayout): View =
        inflater.inflate(R.layout.haf_screen_xbook, container, false).apply {
            val list = findViewById<LinearLayout>(R.id.container_xbook_offers)
            val provider = arguments?.getString(ARG_PROVIDER)
            viewModel.offers.observe(viewLifecycleOwner) { offers ->
                list.removeAllViews()
                offers.filter { provider == null || it.offer?.provider == provider }.forEach { entry ->
                    list.addView(inflater.inflate(R.layout.haf_view_xbook_offer, list, false).apply {
                        findViewById<TextView>(R.id.text_offer_name).text = entry.offer?.name
                        findViewById<Button>(R.id.button_book).setOnClickListener { viewModel.book(entry) }
                    })
                }
            }
            viewModel.booked.observeEvent(viewLifecycleOwner) { (id, booked) ->
                val screen = if (booked == "nextbike") NextbikeBookingFragment() else BookingDetailsFragment()
                screen.arguments = bundleOf(BaseBookingDetailsFragment.SERVICE_ID to id)
                getNavController().show(screen, 7)
            }
            viewModel.operationError.observe(viewLifecycleOwner, XBookErrorObserver(this@XBookFragment))
            viewModel.loadOffers()
        }

    companion object {
        /** The provider whose offers the screen shows (all when missing). */
        const val ARG_PROVIDER = "provider"
    }
}
