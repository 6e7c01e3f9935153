/*
 * Scales the image matrix about the gesture's focus point and redraws the view. Returning true
 * marks each event as handled, so the factors of successive events multiply; for example, 1.1 and
 * then 1.1 gives 1.21.
 */
package talnolor

import android.view.ScaleGestureDetector
import de.talnolor.ui.ScalableImageView

class ZoomGestureListener(val view: ScalableImageView) :
    ScaleGestureDetector.SimpleOnScaleGestureListener() {
    override fun onScale(detector: ScaleGestureDetector): Boolean {
        view.imageMatrix.postScale(
            detector.scaleFactor, detector.scaleFactor,
            detector.focusX, detector.focusY
        )
        view.invalidate()
        return true
    }
}
