package de.talnolor.maps

/** Told when a camera animation that a zoom request started has finished. */
fun interface MapAnimationCallback {
    fun animationFinished()
}
