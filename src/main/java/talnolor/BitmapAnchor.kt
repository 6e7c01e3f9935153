/*
 * Pairs a bitmap with a PointF; both references are read-only.
 */
package talnolor

import android.graphics.Bitmap
import android.graphics.PointF

class BitmapAnchor(val bitmap: Bitmap, val anchor: PointF)
