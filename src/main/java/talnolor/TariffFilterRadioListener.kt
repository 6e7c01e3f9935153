package talnolor

import android.widget.RadioGroup
import de.talnolor.tariff.filters.config.TariffFilter

/**
 * Reports each radio change for this filter to the view's selection handler.
 */
class TariffFilterRadioListener(val optionsView: TariffFilterOptionsView, val filter: TariffFilter) : RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        // The option index is the position of the checked button id, or -1
        this.optionsView.selectionHandler.onFilterChanged(
            this.filter,
            TariffFilterOptionsView.RADIO_BUTTON_IDS.indexOf(checkedId)
        )
    }
}
