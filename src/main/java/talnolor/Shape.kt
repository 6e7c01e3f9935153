/*
 * Models an outline as a rectangle, a rounded rectangle or an arbitrary path. Each variant
 * compares and hashes by its content, so two shapes built from equal geometry are equal. The
 * rounded variant also prepares a path, but only when its corner radii differ.
 */
package talnolor

import androidx.compose.ui.graphics.AndroidPath

sealed class Shape {

    class RectShape(val rect: Rect2) : Shape() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is RectShape) return false

            if (rect != other.rect) return false

            return true
        }

        override fun hashCode(): Int {
            return rect.hashCode()
        }
    }

    class RoundRectShape(val roundRect: RoundRect) : Shape() {
        // A path is only needed when the corners do not all share the same radius
        val path: AndroidPath? = run {
            // The x radii and the y radii are compared separately, so elliptical corners still
            // count as uniform when all four match. For example, four corners of (8, 12) give a
            // null path, while one corner of (4, 12) among them forces a path.
            val hasSameCornerRadius =
                roundRect.topLeft.x == roundRect.topRight.x &&
                        roundRect.topRight.x == roundRect.bottomRight.x &&
                        roundRect.bottomRight.x == roundRect.bottomLeft.x
            val hasSameCornerRadiusY =
                roundRect.topLeft.y == roundRect.topRight.y &&
                        roundRect.topRight.y == roundRect.bottomRight.y &&
                        roundRect.bottomRight.y == roundRect.bottomLeft.y
            if (hasSameCornerRadius && hasSameCornerRadiusY) {
                null
            } else {
                createPath().also { path -> path.addRoundRect(roundRect) }
            }
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is RoundRectShape) return false

            if (roundRect != other.roundRect) return false

            return true
        }

        override fun hashCode(): Int {
            return roundRect.hashCode()
        }
    }

    class PathShape(path: AndroidPath) : Shape() {
        /**
         * Equality and the hash code delegate to this path object's own equals and hashCode.
         */
        val path: Path = path

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is PathShape) return false

            if (path != other.path) return false

            return true
        }

        override fun hashCode(): Int {
            return path.hashCode()
        }
    }

}
