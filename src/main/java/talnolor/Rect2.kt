/*
 * Immutable rectangle given by left, top, right and bottom edges. Its center, intersection and
 * translation methods each return a new instance rather than changing this one.
 */
package talnolor

class Rect2(left: Float, top: Float, right: Float, bottom: Float) {
  val left: Float
  val top: Float
  val right: Float
  val bottom: Float
  /**
   * Midpoint of each axis: for (2, 4, 10, 8) this gives (6, 6).
   */
  fun getCenter(): Offset {
    return Offset((right - left) / (2.0f) + left, (bottom - top) / (2.0f) + top)
  }
  /**
   * Keeps the larger left and top and the smaller right and bottom, so (0,0,10,10) with
   * (5,5,20,20) gives (5,5,10,10). Disjoint rectangles come back with right less than left,
   * unchanged.
   */
  fun intersect(other: Rect2): Rect2 {
    return Rect2(
      maxOf (
        left ,
        other.left
      ), maxOf(
        top ,
        other.top
      ), minOf(
        right ,
        other.right
      ), minOf(
        bottom ,
        other.bottom
      ))
  }
  fun translate(offset: Offset): Rect2 {
    return Rect2(left + offset.getDx(), top + offset.getDy(), right + offset.getDx(), bottom + offset.getDy())
  }
  fun translate(dx: Float, dy: Float): Rect2 {
    return Rect2(left + dx, top + dy, right + dx, bottom + dy)
  }
  /**
   * Float.compareTo treats NaN as equal to NaN and -0.0 as different from 0.0, which agrees with
   * the Float.hashCode values combined below.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) {
      return true
    }
    if (other !is Rect2) {
      return false
    }
    if (left.compareTo(other.left) != 0) {
      return false
    }
    if (top.compareTo(other.top) != 0) {
      return false
    }
    if (right.compareTo(other.right) != 0) {
      return false
    }
    if (bottom.compareTo(other.bottom) != 0) {
      return false
    }
    return true
  }
  override fun hashCode(): Int {
    var result = left.hashCode()
    result = 31 * result + top.hashCode()
    result = 31 * result + right.hashCode()
    result = 31 * result + bottom.hashCode()
    return result
  }
  init {
    this.left = left
    this.top = top
    this.right = right
    this.bottom = bottom
  }
  override fun toString(): String {
    return "Rect.fromLTRB(${left.toStringAsFixed(
        1
      )}, ${top.toStringAsFixed(1)}, ${right.toStringAsFixed(1)}, ${bottom.toStringAsFixed(1)})"
  }
  companion object {
    /**
     * Degenerate rectangle with all four edges at the origin.
     */
    val Zero: Rect2 = Rect2(0.0f, 0.0f, 0.0f, 0.0f)
  }
}
