package talnolor

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import de.talnolor.android.R
import de.talnolor.ui.view.CustomListView

/** The last row of a board: the button for later entries, the board's messages and a legend. */
class FooterItem(val context: Context, val footerListener: FooterClickListener?, val grouped: Boolean) : LayoutItem {

    val footerData = MutableLiveData<LocationListAdapter<*>?>()
    val laterVisible = MutableLiveData(false)
    val daysVisible = MutableLiveData(false)
    val footerVisible = MutableLiveData(false)

    val laterButtonText: CharSequence = context.getString(
        if (grouped) R.string.haf_stationtable_more else R.string.haf_stationtable_later
    )
    val messageClickListener: CustomListView.OnItemClickListener = LocationItemClickListener(context)

    // The legend explains the date rows, which only show when the board runs into another day.
    val legendVisible: LiveData<Boolean> = daysVisible
    val legendText: LiveData<CharSequence?> = MutableLiveData(context.getString(R.string.haf_stationtable_legend_days))

    override fun getLayoutResId() = R.layout.haf_view_stationtable_overview_footer

    companion object {
        /** Sets the value only when it changes, so observers are not told about equal values. */
        @JvmStatic
        fun setValue(data: MutableLiveData<Boolean>, value: Boolean) {
            if (data.value != value) data.value = value
        }
    }
}
