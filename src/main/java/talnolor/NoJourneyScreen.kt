package talnolor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import de.talnolor.android.R

/** What My train shows while no train has been taken as my train. */
class NoJourneyScreen : BaseScreenFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        setTitle(R.string.haf_nav_title_mytrain)
        return inflater.inflate(R.layout.haf_screen_no_journey, container, false)
    }
}
