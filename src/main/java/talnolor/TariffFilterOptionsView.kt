package talnolor

import android.annotation.SuppressLint
import android.content.Context
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import de.talnolor.android.R
import de.talnolor.tariff.filters.config.TariffFilter

/**
 * One tariff filter: its title and a radio button per option (as many as [RADIO_BUTTON_IDS] has);
 * a choice goes to [selectionHandler]. [selected] is the option checked at first, -1 for none.
 */
@SuppressLint("ViewConstructor")
class TariffFilterOptionsView(context: Context, filter: TariffFilter, val selectionHandler: TariffFilterListener, selected: Int) :
    LinearLayout(context) {

    init {
        orientation = VERTICAL
        addView(TextView(context).apply { text = filter.title })
        val group = RadioGroup(context).apply { orientation = RadioGroup.HORIZONTAL }
        filter.options.take(RADIO_BUTTON_IDS.size).forEachIndexed { index, option ->
            group.addView(RadioButton(context).apply { id = RADIO_BUTTON_IDS[index]; text = option.title ?: option.value })
        }
        RADIO_BUTTON_IDS.getOrNull(selected)?.let(group::check)
        group.setOnCheckedChangeListener(TariffFilterRadioListener(this, filter))
        addView(group)
    }

    companion object {
        @JvmField
        val RADIO_BUTTON_IDS = listOf(
            R.id.radio_tariff_filter_option_0, R.id.radio_tariff_filter_option_1,
            R.id.radio_tariff_filter_option_2, R.id.radio_tariff_filter_option_3
        )
    }
}
