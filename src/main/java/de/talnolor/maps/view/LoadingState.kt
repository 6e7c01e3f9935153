package de.talnolor.maps.view

/** How the map's loading indicator shows a load's progress. */
enum class LoadingState {
    NOT_LOADING, PROGRESS, INDETERMINATE;

    companion object {
        /** Nothing loads without a progress, a negative one is a load of unknown share, 0..99 percent one of known share. */
        @JvmStatic
        fun getForProgress(progress: Int?): LoadingState = when {
            progress == null || progress >= 100 -> NOT_LOADING
            progress < 0 -> INDETERMINATE
            else -> PROGRESS
        }
    }
}
