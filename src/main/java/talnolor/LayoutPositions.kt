/*
 * Holds measured width, height and main-axis positions; padding is always zero.
 */
package talnolor

internal class LayoutPositions(
    val width: Int,
    val height: Int,
    val mainAxisSize: Int,
    val mainAxisPositions: IntArray
) {
    val padding: Int = 0
}
