package talnolor

/**
 * A notice shown above a list: icon, title and an optional text that acts as its button. [action]
 * runs on a click, [dismissAction] when the user closes the notice.
 */
class ClickAction @JvmOverloads constructor(
    val type: NoticeType? = null,
    val drawableRes: Int = 0,
    val titleRes: Int = 0,
    val textRes: Int = 0,
    val showText: Boolean = false,
    val showIcon: Boolean = true,
    var action: (() -> Unit)? = null
) : Notice {
    var dismissAction: (() -> Unit)? = null

    // As a notice: the title is its text, the text its action's label.
    override val iconResId get() = if (showIcon) drawableRes else 0
    override val textResId get() = titleRes
    override val actionTextResId get() = textRes
    override val actionVisible get() = showText
    override val onActionClick get() = action?.let { a -> android.view.View.OnClickListener { a() } }
    override val onCloseClick get() = dismissAction?.let { a -> android.view.View.OnClickListener { a() } }
    override val closeVisible get() = dismissAction != null
    override val extraTopMargin get() = false

    // Notices of one type are the same notice, so a list never shows one twice.
    override fun equals(other: Any?) = this === other || (other is ClickAction && type != null && type == other.type)

    override fun hashCode() = type?.hashCode() ?: System.identityHashCode(this)
}
