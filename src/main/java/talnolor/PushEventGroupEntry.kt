package talnolor

import android.content.Context
import de.talnolor.android.R

/**
 * The row of a push subscription: its route as title and the weekdays it repeats on as details.
 */
class PushEventGroupEntry(context: Context, group: PushEventGroup) : SubscriptionEntry(
    group,
    context.getString(R.string.haf_push_route, group.abo.getStartLocationName(), group.abo.getDestinationLocationName()),
    weekdaysText(context, group.abo.selectedWeekdays)
) {
    companion object {
        // The same short forms as the repeat summary of the edit screen.
        fun weekdaysText(context: Context, days: BooleanArray): String {
            val names = context.resources.getStringArray(R.array.haf_push_weekdays_text_short_array)
            return when {
                days.none { it } -> context.getString(R.string.haf_push_repeat_never)
                days.all { it } -> context.getString(R.string.haf_push_repeat_short_every_day)
                days.toList() == listOf(true, true, true, true, true, false, false) ->
                    context.getString(R.string.haf_push_repeat_short_monday_to_friday)
                else -> days.indices.filter { days[it] }.joinToString(", ") { names[it] }
            }
        }
    }
}
