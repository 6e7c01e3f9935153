package talnolor

import de.talnolor.android.R

/** The row that starts the entries of another day. */
data class OverviewDateItem(val date: TalnolorDateTime, val dateText: CharSequence, val contentDescription: CharSequence) : LayoutItem {
    override fun getLayoutResId() = R.layout.haf_view_stationtable_overview_date
}
