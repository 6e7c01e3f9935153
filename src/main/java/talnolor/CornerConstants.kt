package talnolor

import androidx.compose.foundation.shape.CornerSize

object CornerConstants {
    const val DEFAULT_INDEX = 0

    /**
     * Runs once, on first access to this object, so the CornerSize constructor's effects happen
     * before any member is read.
     */
    init {
        // Built when the class loads; the result is not kept.
        CornerSize(50)
    }
}
