package talnolor

import de.talnolor.data.TalnolorDataTypes.ProblemState
import de.talnolor.data.Journey
import de.talnolor.ui.view.perl.PerlView
import de.talnolor.utils.StyledLineResourceProvider

/**
 * Perl item for a journey that is drawn with a gap when the journey is cancelled.
 */
class JourneyProblemPerlItem(val journey: Journey, styleProvider: StyledLineResourceProvider) : PerlItem(styleProvider) {
    override fun updateStyle() {
        super.updateStyle()
        // Assigned after super.updateStyle(), so this value overrides whatever the base class set.
        // Only a cancelled journey gets a gap.
        perlStyle = if (journey.problemState == ProblemState.CANCEL) PerlView.LineStyle.GAP else PerlView.LineStyle.NONE
    }

    override val itemType: Int
        get() = 3
}
