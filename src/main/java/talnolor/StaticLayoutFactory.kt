/*
 * Builds a StaticLayout from a full set of text layout parameters by packing them into a zm6 and
 * passing that to a single mm6 instance held by the object.
 */
package talnolor

import android.text.Layout
import android.text.StaticLayout
import android.text.TextDirectionHeuristic
import android.text.TextUtils

object StaticLayoutFactory {

    /**
     * Created once with the object and reused for every layout call.
     */
    val a = mm6()

    fun a(
        text: CharSequence,
        start: Int,
        end: Int,
        paint: ia,
        width: Int,
        textDir: TextDirectionHeuristic,
        alignment: Layout.Alignment,
        maxLines: Int,
        ellipsize: TextUtils.TruncateAt?,
        ellipsizedWidth: Int,
        spacingAdd: Float,
        spacingMult: Float,
        breakStrategy: Int,
        includePad: Boolean,
        fallbackLineSpacing: Boolean,
        hyphenationFrequency: Int,
        justificationMode: Int,
        leftPadding: Int,
        rightPadding: Int,
        paragraphIndent: IntArray?,
        lineIndent: IntArray?
    ): StaticLayout {
        // zm6 takes its values by position, so two Int arguments swapped here, such as width and
        // maxLines, would still compile but lay out the text wrongly.
        return a.a(
            zm6(
                text,
                start,
                end,
                paint,
                width,
                textDir,
                alignment,
                maxLines,
                ellipsize,
                ellipsizedWidth,
                spacingAdd,
                spacingMult,
                breakStrategy,
                includePad,
                fallbackLineSpacing,
                hyphenationFrequency,
                justificationMode,
                leftPadding,
                rightPadding,
                paragraphIndent,
                lineIndent
            )
        )
    }
}
