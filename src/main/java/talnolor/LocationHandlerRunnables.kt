package talnolor

import de.talnolor.data.Location

/** Hands a location taken in the map's flyout to the planner's handler as its start (100). */
class RunnableSetStart(private val handler: OnLocationSelectedListener, private val location: Location) : Runnable {
    override fun run() = handler.onLocationSelected(location, 100)
}

/** Hands a location taken in the map's flyout to the planner's handler as its target (200). */
class RunnableSetTarget(private val handler: OnLocationSelectedListener, private val location: Location) : Runnable {
    override fun run() = handler.onLocationSelected(location, 200)
}

/** Hands a location taken in the map's flyout to the planner's handler as via [index] (300 + index). */
class RunnableAddVia(private val handler: OnLocationSelectedListener, private val location: Location, private val index: Int) : Runnable {
    override fun run() = handler.onLocationSelected(location, 300 + index)
}
