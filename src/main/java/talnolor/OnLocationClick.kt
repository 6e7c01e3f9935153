package talnolor

import androidx.activity.ComponentActivity

/** Takes the day chosen in the date picker as the events' day. */
class OnLocationClick(private val viewModel: EventFilterViewModel, private val activity: ComponentActivity) :
    (TalnolorDateTime) -> Unit {
    override fun invoke(date: TalnolorDateTime) {
        viewModel.selectDate(activity, date)
    }
}
