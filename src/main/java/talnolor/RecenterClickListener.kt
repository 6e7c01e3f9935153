package talnolor

import android.view.View

/** The recenter button of the train flyout: moves the map back onto the train. */
class RecenterClickListener(private val flyout: TrainFlyout) : View.OnClickListener {
    override fun onClick(v: View) = flyout.recenterOnJourney(TrainFlyout.NoOpCallback())
}
