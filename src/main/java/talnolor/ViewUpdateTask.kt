/*
 * Runnable that branches on an integer type: 0 calls arg as a no-argument function, and any other
 * value refreshes a DateTimePicker's date button. For the picker, it looks up the button, attaches
 * a click listener, and builds the visible label and the accessibility description from the
 * picker's date and its departure or arrival mode.
 */
package talnolor

import de.talnolor.android.R
import de.talnolor.utils.TalnolorTextUtils
import de.talnolor.utils.StringUtils
import de.talnolor.utils.extension.DateFormatType

internal class ViewUpdateTask(private val type: Int, private val arg: Any) : Runnable {
    override fun run() {
        when(type) {
            0 -> {
                // arg must match the type chosen by the branch, or the cast throws.
                arg as Function0<Unit>
                arg()
            }
            else -> {
                arg as DateTimePicker
                // The button is looked up again only when the fragment has a view; otherwise any
                // earlier dateButton is kept.
                arg.fragment.view?.let { view ->
                    arg.dateButton = view.findViewById(R.id.button_datetime)
                }
                arg.dateButton?.let { button ->
                    button.setOnClickListener(arg.ButtonClickListener())
                    val context = arg.context
                    // Only an explicit false means arrival, so a null formatter is shown as
                    // departure.
                    val arrDep =
                        if (arg.dateFormatter?.isDeparture != false) context.getString(R.string.haf_departure_short)
                        else context.getString(R.string.haf_arrival_short)

                    val dateText: String
                    val fullDateContentDescription: String

                    val date = arg.proxy.date
                    // A set date shows both date and time, and a null date is shown as now with no
                    // time.
                    if (date != null) {
                        // useShortFormat affects only the visible date, because the description
                        // always uses DESCRIPTION.
                        val dateFormatType =
                            if (arg.useShortFormat) DateFormatType.SHORT
                            else DateFormatType.NORMAL
                        val formattedTime = StringUtils.getNiceTime(context, date)
                        val formattedDate = StringUtils.getNiceDate(
                            context,
                            date,
                            false,
                            true,
                            dateFormatType
                        )
                        dateText = context.getString(
                            R.string.haf_datetime_arrdep_format,
                            arrDep,
                            formattedDate,
                            formattedTime
                        )
                        // Spoken form joins the prefixes and values with single spaces: date
                        // prefix, description date, time prefix, then time.
                        fullDateContentDescription = context.getString(R.string.haf_descr_date_prefix) + " " + StringUtils.getNiceDate(
                            context,
                            date,
                            false,
                            true,
                            DateFormatType.DESCRIPTION
                        ) + " " + context.getString(R.string.haf_descr_time_prefix) + " " + formattedTime
                    } else {
                        val formattedDate = context.getString(R.string.haf_date_now)
                        dateText = context.getString(
                            R.string.haf_now_arrdep_format,
                            arrDep,
                            formattedDate
                        )
                        fullDateContentDescription = context.getString(R.string.haf_descr_time_prefix) + " " + formattedDate
                    }
                    // The label is converted from HTML, so markup in the format strings renders.
                    button.setText(TalnolorTextUtils.fromHtmlNotNull(dateText))
                    // Uses the same null-as-departure rule as arrDep.
                    button.contentDescription = context.getString(
                        R.string.haf_descr_datetime_arrdep_format,
                        context.getString(
                            if (arg.dateFormatter?.isDeparture != false) R.string.haf_descr_dep
                            else R.string.haf_descr_arr
                        ),
                        fullDateContentDescription
                    )
                }
            }
        }
    }
}
