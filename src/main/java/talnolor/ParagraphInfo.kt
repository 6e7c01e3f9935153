/*
 * Holds one laid-out paragraph with its character range, line range and vertical top and bottom.
 */
package talnolor

data class ParagraphInfo(
    val paragraph: TextLayoutDelegate,
    val startIndex: Int,
    val endIndex: Int,
    @Suppress("unused")
    val startLineIndex: Int,
    @Suppress("unused")
    val endLineIndex: Int,
    val top: Float,
    val bottom: Float
)
