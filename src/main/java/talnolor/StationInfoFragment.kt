package talnolor

/**
 * The info tab of the location details screen; it gets the screen's own arguments. The station
 * information pages are not part of this build, so the tab stays empty.
 */
class StationInfoFragment : BaseScreenFragment()
