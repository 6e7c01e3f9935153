package talnolor

/** An activity that lays an overlay over its screens (e.g. a bottom sheet); screens reset its offset. */
interface MapOverlayHost {
    val overlay: Overlay?

    interface Overlay {
        fun setOffset(offset: Float)
    }
}
