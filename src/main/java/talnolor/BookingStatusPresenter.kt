/*
 * Renders a booking's status into a BookingStatusView. When the status has a backend message, that
 * message sets the status text, its color and the view border. Otherwise the usage state is mapped
 * to a string and a color resource, and the detail line is filled from the detail text. bind is
 * the only entry point. The open getters are hooks that subclasses can override, and a return
 * value of 0 means "no resource" in every one of them.
 */
package talnolor

import android.widget.TextView
import androidx.core.content.ContextCompat
import de.talnolor.spf.R
import de.talnolor.spf.ui.BookingStatusView
import de.talnolor.utils.TalnolorTextUtils
import de.talnolor.utils.ViewUtils

/**
 * Fills the status line and the detail line of a [BookingStatusView].
 */
open class BookingStatusPresenter(
    val view: BookingStatusView,
) {

    // Usage colors
    open fun getStateColor(state: TicketUsageState?, detail: String?) =
        when (state) {
            TicketUsageState.IN_USE -> R.color.haf_booking_state_green
            TicketUsageState.NOT_USED -> R.color.haf_booking_state_yellow
            // All four unknown-type states share the medium color. A null state or any unlisted
            // state falls back to defaultColorRes.
            TicketUsageState.UNKNOWN,
            TicketUsageState.UNKNOWNWITHPRICE,
            TicketUsageState.UNKNOWNWITHPRICEFULFILLEDUSAGE,
            TicketUsageState.UNKNOWNCANCELED,
            -> R.color.haf_booking_state_medium

            else -> defaultColorRes
        }

    /**
     * Returns 0 for a null or unlisted state, which applyTextAndColor turns into null text for the
     * status line.
     */
    open fun getStateTextRes(state: TicketUsageState?, detail: String?) =
        when (state) {
            TicketUsageState.IN_USE -> R.string.haf_booking_state_common_in_use
            TicketUsageState.NOT_USED -> R.string.haf_booking_state_common_not_used
            TicketUsageState.UNKNOWN -> R.string.haf_booking_state_common_unknown
            TicketUsageState.UNKNOWNWITHPRICE -> R.string.haf_booking_state_common_usage_ended
            TicketUsageState.UNKNOWNWITHPRICEFULFILLEDUSAGE -> R.string.haf_booking_state_common_usage_ended_and_price_available
            TicketUsageState.UNKNOWNCANCELED -> R.string.haf_booking_state_common_usage_canceled
            else -> 0
        }

    // Detail line text and color
    open fun getDetailColor(detail: String?, extra: String?) = 0
    /**
     * The base versions return 0, so without an override the detail line keeps its current text
     * color and no icon is set.
     */
    open fun getDefaultDetailColor() = 0
    open fun getIconRes(detail: String?) = 0

    /**
     * Fallback color for messages without their own color and for states that getStateColor does
     * not list.
     */
    val defaultColorRes = R.color.haf_primary

    fun bind(status: BookingStatusInfo?) {
        val message = status?.message
        val state = status?.state
        val detail = status?.detail

        // When the view has no status TextView, the status line is skipped, but the detail line
        // below is still handled.
        view.statusTextView?.let { statusText ->
            if (message != null) {
                ViewUtils.setTextAndVisibility(statusText, TalnolorTextUtils.fromHtml(message.text))
                // A message without its own color uses haf_primary, resolved through the view's
                // context. The same value is computed again for the border, so the text and the
                // border always match.
                statusText.setTextColor(message.colorOrDefault(ContextCompat.getColor(statusText.context, defaultColorRes)))
                view.setBorderColor(message.colorOrDefault(ContextCompat.getColor(statusText.context, defaultColorRes)))
            } else {
                // Without a message, NOT_USED, for example, gives the not_used string in yellow.
                // The border is always haf_primary here, whatever the state.
                statusText.applyTextAndColor(getStateTextRes(state, detail), getStateColor(state, detail))
                view.setBorderColor(statusText.context.getColor(R.color.haf_primary))
                // An icon of 0 becomes null, so no drawable call is made and any existing compound
                // drawables are left as they are.
                val iconRes = getIconRes(detail).let { if (it == 0) null else it }
                if (iconRes != null) {
                    statusText.setCompoundDrawablesRelativeWithIntrinsicBounds(iconRes, 0, 0, 0)
                }
            }
        }

        // The detail line is only touched when there is no message, so a status with a message
        // leaves the detail view unchanged. A null status counts as having no message, and the
        // detail view then gets null text.
        if (status?.message == null) {
            view.detailTextView?.let { detailText ->
                ViewUtils.setTextAndVisibility(detailText, status?.detail)
                // If getDetailColor returns 0, getDefaultDetailColor is tried next. If that also
                // returns 0, the text color is not changed.
                val detailColorRes = getDetailColor(status?.detail, status?.extra).let { if (it == 0) getDefaultDetailColor() else it }
                if (detailColorRes != 0) {
                    detailText.setTextColor(ContextCompat.getColor(detailText.context, detailColorRes))
                }
            }
        }
    }

    fun TextView.applyTextAndColor(stringRes: Int, colorRes: Int) {
        // A stringRes of 0 passes null instead of calling getString, which would fail on an
        // invalid resource id.
        ViewUtils.setTextAndVisibility(this, if (stringRes == 0) null else context.getString(stringRes))

        if (colorRes != 0) {
            setTextColor(ContextCompat.getColor(context, colorRes))
        }
    }
}

/** What a booking's status view shows: the backend's message, else the usage state (and its detail). */
class BookingStatusInfo(val message: UsageClientMessage?, val state: TicketUsageState?, val detail: String?, val extra: String?)
