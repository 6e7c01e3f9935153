/*
 * Lays out a list of paragraph intrinsics one below the other within packed constraints, sharing a
 * single maxLines budget. For each paragraph it keeps the text range, line range and top and
 * bottom offsets. The constructor does all layout at once, so height, lineCount,
 * didExceedMaxLines, width and placeholderRects are fixed afterwards. Placeholder rects are moved
 * into whole-text coordinates and padded with nulls to match the intrinsics' placeholder count.
 * The paint methods draw the stored paragraphs in order, moving the canvas down by each
 * paragraph's height.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package talnolor

import android.graphics.Matrix
import kotlin.math.ceil
import kotlin.math.max
import androidx.compose.ui.graphics.drawscope.DrawStyle
import androidx.compose.ui.text.MultiParagraphIntrinsics
import androidx.compose.ui.text.style.TextDecoration

class MultiParagraph(
    val intrinsics: MultiParagraphIntrinsics,
    constraints: Long,
    val maxLines: Int,
    ellipsis: Boolean,
) {
    val height: Float
    val width: Float

    val lineCount: Int

    val didExceedMaxLines: Boolean

    val paragraphInfoList: ArrayList<ParagraphInfo>

    val placeholderRects: ArrayList<Rect2?>

    init {
        // Only zero minimums are accepted; any other value makes require throw
        // IllegalArgumentException before anything is laid out.
        require(PackedConstraints.minWidth(constraints) == 0 && PackedConstraints.minHeight(constraints) == 0) {
            "Setting Constraints.minWidth and Constraints.minHeight is not supported, " +
                "these should be the default zero values instead."
        }
        val infoList = ArrayList<ParagraphInfo>()
        var currentHeight = 0f
        var currentLineStart = 0
        var didExceedMaxLines = false

        // Paragraphs are laid out top to bottom until the line budget is used up.
        for (index in 0..<intrinsics.infoList.size) {
            val paragraphIntrinsics = intrinsics.infoList[index]

            val maxHorizontalConstraint = PackedConstraints.maxWidth(constraints)
            // With bounded height, each paragraph gets what is left after the ones above it, with
            // used height rounded up and clamped at zero. For example, a max of 100 after 40.3
            // used gives 59.
            val maxVerticalConstraint = if (!PackedConstraints.hasBoundedHeight(constraints)) {
                PackedConstraints.maxHeight(constraints)
            } else {
                val heightConstraint = PackedConstraints.maxHeight(constraints) - ceil(currentHeight).toInt()

                // never below 0
                maxOf(heightConstraint, 0)
            }
            val paragraphConstraints = constraintsOf(
                maxWidth = maxHorizontalConstraint,
                maxHeight = maxVerticalConstraint
            )
            // The line budget shrinks with each paragraph; for example, maxLines 5 with 3 lines
            // already used gives this paragraph at most 2.
            val paragraph = PlatformParagraph(
                paragraphIntrinsics.intrinsics as PlatformParagraphIntrinsics,
                maxLines - currentLineStart,
                ellipsis,
                paragraphConstraints
            )
            val paragraphBottom = paragraph.getHeight() + currentHeight
            val layout = paragraph.layout
            val endLineIndex = currentLineStart + layout.lineCount
            infoList.add(
                ParagraphInfo(
                    paragraph,
                    paragraphIntrinsics.startIndex,
                    paragraphIntrinsics.endIndex,
                    currentLineStart,
                    endLineIndex,
                    currentHeight,
                    paragraphBottom,
                )
            )
            currentLineStart = endLineIndex
            currentHeight = paragraphBottom
            // Stops when this paragraph hit its own limit, or when the budget is used exactly and
            // paragraphs remain. A last paragraph that ends exactly on maxLines does not count as
            // exceeding.
            if (layout.didExceedMaxLines || (currentLineStart == maxLines && index != intrinsics.infoList.lastIndex)
            ) {
                didExceedMaxLines = true
                break
            }
        }

        this.height = currentHeight
        this.lineCount = currentLineStart
        this.didExceedMaxLines = didExceedMaxLines
        this.paragraphInfoList = infoList
        // Width is the maximum constraint width, not the width of the widest laid-out paragraph.
        this.width = PackedConstraints.maxWidth(constraints).toFloat()

        this.placeholderRects = ArrayList<Rect2?>(paragraphInfoList.size)
        for (info in paragraphInfoList) {
            val current = info.paragraph

            // Each paragraph reports rects relative to its own top. Adding info.top moves them
            // into whole-text coordinates, and null entries stay null.
            current.getPlaceholderRects().map { rect ->
                rect?.translateBy(offsetOf(0f, info.top))
            }.also { list ->
                this.placeholderRects.addAll(list)
            }
        }

        // Pad at the end with nulls for placeholders that were not laid out.
        if (this.placeholderRects.size < intrinsics.placeholders.size) {
            // Paragraphs dropped at the line limit leave placeholders without rects, e.g. 5
            // placeholders with 3 rects gives [r0, r1, r2, null, null].
            val array = Array<Rect2?>(
                size = intrinsics.placeholders.size - this.placeholderRects.size,
                init = { null }
            ).toMutableList()

            // The laid-out rects go in front of the nulls, so each rect keeps its placeholder
            // index.
            array.addAll(0, this.placeholderRects)

            this.placeholderRects.clear()
            this.placeholderRects.addAll(array)
        }
    }

    /**
     * Throws IllegalArgumentException unless lineIndex lies in 0 until lineCount.
     */
    fun checkLineIndex(lineIndex: Int) {
        require(lineIndex >= 0 && lineIndex < lineCount) {
            "lineIndex($lineIndex) is out of bounds [0, $lineCount)"
        }
    }

    fun paint(
        canvas: DrawScope,
        color: Long,
        shadow: TextShadow?,
        textDecoration: TextDecoration?,
        drawStyle: DrawStyle?,
    ) {
        // Save and restore undo the per-paragraph translations, so the caller's canvas ends as it
        // started.
        canvas.save()
        for (index in 0..<paragraphInfoList.size) {
            val paragraphInfo = paragraphInfoList[index]
            paragraphInfo.paragraph.paint(canvas, color, shadow, textDecoration, drawStyle, 3)
            // Moving down by this paragraph's height puts the next paragraph's origin at this
            // one's bottom.
            canvas.translate(0f, paragraphInfo.paragraph.getHeight())
        }
        canvas.restore()
    }

    fun paint(
        canvas: DrawScope,
        brush: PaintBrush,
        alpha: Float,
        shadow: TextShadow?,
        textDecoration: TextDecoration?,
        drawStyle: DrawStyle?,
    ) {
        canvas.save()
        // With at most one paragraph, or with a solid colour brush, drawing goes through
        // MultiParagraphDrawing with the same arguments.
        if (paragraphInfoList.size <= 1) {
            MultiParagraphDrawing.drawMultiParagraph(
                this, canvas, brush, alpha, shadow, textDecoration, drawStyle, 3
            )
        } else if (brush is SolidColorBrush) {
            MultiParagraphDrawing.drawMultiParagraph(
                this, canvas, brush, alpha, shadow, textDecoration, drawStyle, 3
            )
        } else if (brush is ShaderBrush) {
            // The shader is sized to the whole text: the widest paragraph's width by the sum of
            // all heights.
            var width = 0f
            var height = 0f

            for (index in 0 until paragraphInfoList.size) {
                val info = paragraphInfoList[index]
                height += info.paragraph.getHeight()
                width = max(width, info.paragraph.getWidth())
            }
            val size = sizeOf(width, height)
            // One shader is shared by all paragraphs and shifted up by the height already drawn,
            // so the brush spans the whole text.
            val shader = brush.createShader(size)
            val matrix = Matrix()
            shader.getLocalMatrix(matrix)
            for (index in 0 until paragraphInfoList.size) {
                val info = paragraphInfoList[index]
                info.paragraph.paint(
                    canvas,
                    StaticShaderBrush(shader),
                    alpha,
                    shadow,
                    textDecoration,
                    drawStyle,
                    3,
                )
                canvas.translate(0f, info.paragraph.getHeight())
                // setTranslate replaces the matrix with a pure upward shift by this paragraph's
                // height before the next paragraph is drawn.
                matrix.setTranslate(0f, -info.paragraph.getHeight())
                shader.setLocalMatrix(matrix)
            }
        }
        canvas.restore()
    }
}
