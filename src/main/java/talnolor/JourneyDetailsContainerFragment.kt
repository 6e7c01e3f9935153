package talnolor

/** A screen that hosts the journey details list beside other content, laid out by its [detailsHost]. */
abstract class JourneyDetailsContainerFragment : BaseScreenFragment() {
    abstract val detailsHost: DetailsHost

    interface DetailsHost {
        fun updateLayout()

        fun setAnimationRunning(running: Boolean)

        fun refresh()
    }
}
