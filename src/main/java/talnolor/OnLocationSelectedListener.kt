package talnolor

import de.talnolor.data.Location

/** Receives a location that was picked or resolved; [requestTag] tells the caller's requests apart. */
fun interface OnLocationSelectedListener {
    fun onLocationSelected(location: Location?, requestTag: Int)
}
