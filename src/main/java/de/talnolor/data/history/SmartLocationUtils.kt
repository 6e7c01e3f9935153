package de.talnolor.data.history

import de.talnolor.data.Location

/** The location as the history keeps it (its own title), else with its name as title. */
fun Location.asSmart(): SmartLocation = History.getSmartLocation(this).let { if (it.title == null) it.copy(title = name) else it }
