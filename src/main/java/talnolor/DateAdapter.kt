/*
 * Feeds a RecyclerView one full-size TextView page per day, where position minOffset shows the
 * base date and each step is one day. The base is referenceDate when startOffset and endOffset are
 * both -1, and initialDate otherwise. getDate and getIndexOf convert between positions and dates
 * against the same base, and updateReference moves only referenceDate. Binding tags each page with
 * its date and attaches the shared click listener.
 */
package talnolor

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import de.talnolor.common.R
import de.talnolor.utils.StringUtils
import de.talnolor.utils.extension.DateFormatType

class DateAdapter(
    private val context: Context,
    referenceDate: TalnolorDateTime,
    initialDate: TalnolorDateTime,
    private val onClickListener: DateTimePickerDialog.TagClickListener,
    private val startOffset: Int,
    private val endOffset: Int
) : RecyclerView.Adapter<DateAdapter.DateViewHolder>() {
    // Base date used when neither offset is set (both -1)
    private var referenceDate: TalnolorDateTime

    // Base date used when at least one offset is set
    private val initialDate: TalnolorDateTime
    /**
     * Position of the base date, which is 730 when startOffset is -1.
     */
    private val minOffset: Int
    private val maxOffset: Int
    /**
     * Adds the position's distance from minOffset to a copy of the base, so the stored base date
     * is never changed.
     */
    fun getDate(offset: Int): TalnolorDateTime {
        val startDate =
            if (startOffset == -1 && endOffset == -1) referenceDate else initialDate
        val result = TalnolorDateTime(startDate)
        result.addDays(offset - minOffset)
        return result
    }

    fun getIndexOf(date: TalnolorDateTime): Int {
        val startDate =
            if (startOffset == -1 && endOffset == -1) referenceDate else initialDate
        // Inverse of getDate; with both offsets -1, a date one day after referenceDate maps to
        // 731.
        return (date.daysSinceEpochBase - startDate.daysSinceEpochBase) + minOffset
    }

    /**
     * Re-bases the pages on [date] when it lies outside the current range.
     */
    fun updateReference(date: TalnolorDateTime) {
        // Only the both-offsets-unset case reads referenceDate, so this changes results only
        // there; notifyDataSetChanged then rebinds every page.
        referenceDate = date
        notifyDataSetChanged()
    }

    /**
     * With both offsets -1 this is 730 + 1 + 730 = 1461 pages, centred on the base date.
     */
    override fun getItemCount(): Int {
        return minOffset + 1 + maxOffset
    }

    override fun onBindViewHolder(holder: DateViewHolder, position: Int) {
        val date = getDate(position)
        val tv = holder.itemView as TextView
        tv.text = StringUtils.getNiceDate(tv.context, date)
        tv.contentDescription = tv.context.getString(R.string.haf_descr_date_prefix) + " " +
                StringUtils.getNiceDate(
                    tv.context,
                    date,
                    false,
                    DateFormatType.DESCRIPTION
                )
        // The date tag lets the shared click listener know which day was tapped.
        tv.setTag(R.id.tag_date, date)
        tv.setOnClickListener(onClickListener)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DateViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.haf_date_viewpager_item, parent, false) as TextView
        view.layoutParams =
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        return DateViewHolder((view))
    }

    class DateViewHolder(itemView: TextView) : RecyclerView.ViewHolder(itemView)

    init {
        this.referenceDate = referenceDate
        this.initialDate = initialDate
        /**
         * A set startOffset becomes a negative minOffset; an unset one falls back to 730.
         */
        minOffset = if (startOffset > -1) -startOffset else 730
        maxOffset = if (endOffset > -1) endOffset else 730
    }
}
