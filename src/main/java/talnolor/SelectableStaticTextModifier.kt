/*
 * Modifier node for static text that can be selected. It builds one text layout delegate from all
 * its parameters, adds it as a child delegate, and sends measuring and drawing to it. A selection
 * controller is required, and construction throws IllegalArgumentException without one. Each time
 * the node is positioned, the controller's params are replaced with a copy built from the new
 * coordinates, so selection stays tied to where the text is laid out.
 */
@file:OptIn(kotlin.ExperimentalStdlibApi::class)

package talnolor

class SelectableStaticTextModifier(
    text: StyledText,
    style: TextStyleSpec,
    fontFamilyResolver: FontFamilies.Resolver,
    onTextLayout: ((Any?) -> Unit)?,
    maxLines: Int,
    softWrap: Boolean,
    overflow: Int,
    minLines: Int,
    placeholders: List<Any>?,
    onPlaceholderLayout: ((Any?) -> Unit)?,
    val selectionController: TextSelectionController?,
    color: ColorSource?,
) : DelegatingModifierNode(), MeasuringNode, DrawingNode, PositionAwareNode {

    val delegate: TextLayoutDelegate

    init {
        val e = TextLayoutDelegate(
            text = text,
            style = style,
            fontFamilyResolver = fontFamilyResolver,
            onTextLayout = onTextLayout,
            maxLines = maxLines,
            softWrap = softWrap,
            overflow = overflow,
            minLines = minLines,
            placeholders = placeholders,
            onPlaceholderLayout = onPlaceholderLayout,
            selectionController = selectionController,
            color = color
        )
        // addDelegate attaches the layout node to this delegating node; keeping a reference lets
        // measure and draw call it directly.
        addDelegate(e)
        delegate = e
        if (selectionController == null) {
            throw IllegalArgumentException("Do not use SelectionCapableStaticTextModifier unless selectionController != null".toString())
        }
    }

    override fun MeasuringScope.measure(measurable: MeasurableChild, constraints: Long): MeasuredResult =
        delegate.measureWith(this, measurable, constraints)

    override fun ContentDrawingScope.draw() {
        delegate.drawWith(this)
    }

    override fun onGloballyPositioned(coordinates: androidx.compose.ui.node.o) {
        // The safe call is needed only because the property is nullable; the init check has
        // already rejected null.
        selectionController?.let {
            it.params = it.params.copy(coordinates)
        }
    }
}
