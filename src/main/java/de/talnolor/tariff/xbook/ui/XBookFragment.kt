package de.talnolor.tariff.xbook.ui

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.lifecycle.map
import de.talnolor.android.R
import de.talnolor.utils.livedata.observeEvent
import talnolor.BaseBookingDetailsFragment
import talnolor.BookingDetailsFragment
import talnolor.BookingScreenFragment
import talnolor.ConnectionRequest
import talnolor.EntryListView
import talnolor.JourneyEncoder
import talnolor.ListChangeObserver
import talnolor.NextbikeBookingFragment
import talnolor.Request
import talnolor.StreamingState
import talnolor.TierBookingDetailsFragment
import talnolor.XBookErrorObserver
import talnolor.getNavController

/**
 * The offers of the sharing providers (those of [ARG_PROVIDER] only, when given; for the ride of
 * [ARG_CONNECTION] and [ARG_REQUEST], when given), each with a
 * button that books it; a booking made opens its booking screen. A list that can't be loaded, and
 * a booking that fails, show an error.
 */
class XBookFragment : BookingScreenFragment() {

    override fun createContent(inflater: LayoutInflater, container: ConstraintLayout): View =
        inflater.inflate(R.layout.haf_screen_xbook, container, false).apply {
            val list = findViewById<EntryListView>(R.id.container_xbook_offers)
            val provider = arguments?.getString(ARG_PROVIDER)
            list.listAdapter.rowBinder = { entry, row ->
                entry as StreamingState
                row.findViewById<TextView>(R.id.text_offer_name).text = entry.offer?.name
                row.findViewById<Button>(R.id.button_book).setOnClickListener { viewModel.book(entry) }
            }
            viewModel.offers.map { offers -> offers.filter { provider == null || it.offer?.provider == provider } }
                .observe(viewLifecycleOwner, ListChangeObserver(list, 0))
            viewModel.offersError.observe(viewLifecycleOwner, ListChangeObserver(this, 1))
            viewModel.booked.observeEvent(viewLifecycleOwner) { (id, booked) ->
                val screen = when (booked) { "nextbike" -> NextbikeBookingFragment(); "tier" -> TierBookingDetailsFragment(); else -> BookingDetailsFragment() }
                screen.arguments = bundleOf(BaseBookingDetailsFragment.SERVICE_ID to id)
                getNavController().show(screen, 7)
            }
            viewModel.operationError.observe(viewLifecycleOwner, XBookErrorObserver(this@XBookFragment))
            viewModel.loadOffers(arguments?.getString(ARG_CONNECTION)?.let(JourneyEncoder::decodeDataObject),
                Request.deserializeAs(ConnectionRequest::class.java, arguments?.getString(ARG_REQUEST)))
        }

    companion object {
        /** The provider whose offers the screen shows (all when missing). */
        const val ARG_PROVIDER = "provider"

        /** The ride whose offers the screen shows: its connection and its request (as text). */
        const val ARG_CONNECTION = "connection"
        const val ARG_REQUEST = "request"
    }
}
