package talnolor

/** How far, in pixels, the map's centre is moved from the middle of its view. */
data class ViewportOffset(val x: Int, val y: Int)
