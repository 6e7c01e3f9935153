/*
 * Builds, once and entirely in init, the display and spoken texts for one Connection: duration,
 * changes, distance, usable time, ascent and descent, price and CO2. Each piece is null when it
 * does not apply and is then dropped from every summary. The pieces are joined with ", " for
 * summary and with "; " for connectionsSummary and detailsSummary. All fields are fixed at
 * construction, so later changes to connection are not reflected.
 */
package talnolor

import android.content.Context
import android.content.res.Resources
import de.talnolor.app.MainConfig
import de.talnolor.common.R
import de.talnolor.data.Connection
import de.talnolor.utils.StringUtils
import de.talnolor.utils.TariffUtils

class ConnectionDescriptor(val appContext: Context, val connection: Connection, withPrice: Boolean) {
    val resources: Resources get() = appContext.resources

    /**
     * Short description of duration, changes, distance, price and co2 emissions
     */
    val summary: String
    /**
     * Null for a cancelled connection, like the other change texts.
     */
    val changesShortText: String?
    val detailsSummary: String
    val connectionsSummary: String
    val durationDescription: String
    val durationText: String
    val distanceText: String?
    val availTimeText: String?
    val ascentText: String?
    val descentText: String?
    val priceText: String?
    val co2Text: String?

    init {
        // One cancelled section is enough to treat the whole connection as cancelled.
        val cancelled = connection.sections.any {
            it.isCancelled
        }
        durationText = StringUtils.formatDurationPdb(appContext, connection.duration, StringUtils.DurationFormatType.CON_OVERVIEW)

        co2Text = connection.ecoInformation.run {
            co2.toDouble().takeIf {
                // The text is produced only when the value is non-negative and the
                // TRAVEL_INFOS_SHOW_CO2_DEFAULT flag reads false; the flag defaults to true, so
                // without that config entry co2Text is null.
                it >= 0 && !MainConfig.instance.getBoolean("TRAVEL_INFOS_SHOW_CO2_DEFAULT", true)
            }?.let {
                // Values below 0.1 use a separate resource: 0.05 takes haf_connection_eco_small
                // and 2.3 takes haf_connection_eco.
                if (it >= 0.1) {
                    appContext.getString(R.string.haf_connection_eco, it)
                } else {
                    appContext.getString(R.string.haf_connection_eco_small, it)
                }
            }
        }

        var changesText: String? = null
        var changesDescription: String? = null
        // Change texts are built only for non-cancelled connections; otherwise they stay null and are
        // left out of all summaries.
        if (!cancelled) {
            val transferCount = connection.transferCount
            changesShortText = appContext.resources.getString(R.string.haf_changes_short, transferCount.toString())
            changesText = appContext.resources.getQuantityString(R.plurals.haf_changes, transferCount, transferCount)
            changesDescription = appContext.resources.getQuantityString(R.plurals.haf_plural_changes_description, transferCount, transferCount)
        } else {
            changesShortText = null
        }

        // The text is formatted in every case but kept only when usableTime is zero or more; a
        // negative value gives null.
        availTimeText = connection.usableTime.let { usableTime ->
            StringUtils.formatDurationMinutes(
                appContext,
                usableTime,
                StringUtils.DurationFormatType.SHORT
            ).takeIf { usableTime >= 0 }
        }

        // Distance is hidden for cancelled connections, like the change texts.
        distanceText = StringUtils.getFormattedDistance(appContext, connection.distance).takeIf { !cancelled }

        // Ascent and descent are only given for a single-section connection whose section is not
        // cancelled; the altitudes are truncated to Int before formatting.
        if (connection.sections.size == 1 && !connection.sections[0].isCancelled) {
            val product = connection.sections[0].product

            ascentText = product.positiveAltitude?.let { StringUtils.getFormattedAltitude(appContext, it.toInt()) }

            descentText = product.negativeAltitude?.let { StringUtils.getFormattedAltitude(appContext, it.toInt()) }
        } else {
            ascentText = null
            descentText = null
        }

        val tariff = connection.tariff
        val shortPriceText = tariff?.let { TariffUtils.getShortPriceText(appContext, it) }
        // Null when withPrice is false or the connection has no tariff.
        priceText = shortPriceText.takeIf { withPrice }

        // Order is fixed and nulls are skipped, e.g. with no price or CO2 the result is "duration,
        // changes, distance".
        summary = listOfNotNull(durationText, changesText, distanceText, priceText, co2Text).joinToString(", ")

        val cStringTripDistance = distanceText?.let { resources.getString(R.string.haf_descr_conn_trip_distance, it) }
        val cStringTripAscent = ascentText?.let { resources.getString(R.string.haf_descr_conn_trip_ascent, it) }
        val cStringTripDescent = descentText?.let { resources.getString(R.string.haf_descr_conn_trip_descent, it) }
        val cStringTripAvailTime = availTimeText?.let { resources.getString(R.string.haf_descr_conn_trip_avail_time, it) }
        val cStringTripPrice = priceText?.let { resources.getString(R.string.haf_descr_conn_trip_price, it) }
        val cStringTripEmissions = co2Text?.let { resources.getString(R.string.haf_descr_conn_trip_emissions, it) }
        // Spoken parts without the duration; each non-null value is wrapped in its own description
        // template, and missing values leave no empty slot.
        val keyConnectionDip = listOfNotNull(changesDescription, cStringTripDistance, cStringTripAscent, cStringTripDescent, cStringTripAvailTime, cStringTripPrice, cStringTripEmissions)

        val duration = connection.duration
        // Duration is treated as hours times 100 plus minutes: 145 gives 1 hour and 45 minutes.
        val durationHours = duration / 100
        // The hours part and its trailing space are left out when hours are zero, so 45 yields
        // only the minutes plural.
        val formatMinuten = run {
            val durationMinutes = duration % 100
            (if (durationHours > 0) {
                "${
                    resources.getQuantityString(
                        R.plurals.haf_plural_hours,
                        durationHours,
                        durationHours
                    )
                } "
            } else {
                ""
            }) + resources.getQuantityString(
                R.plurals.haf_plural_minutes,
                durationMinutes,
                durationMinutes
            )
        }
        durationDescription = resources.getString(R.string.haf_descr_conn_trip_duration, formatMinuten)

        // Holds no duration; detailsSummary below is the same list with durationDescription in
        // front.
        connectionsSummary = keyConnectionDip.joinToString("; ")
        detailsSummary = (listOf(durationDescription) + keyConnectionDip).joinToString("; ")
    }
}
