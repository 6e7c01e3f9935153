package talnolor

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import de.talnolor.android.R
import de.talnolor.data.request.options.model.EnumerableRequestOption
import de.talnolor.data.request.options.model.IntRequestOption
import de.talnolor.data.request.options.ui.OptionUiDefinition
import de.talnolor.data.request.options.ui.OptionUiElement
import de.talnolor.data.request.options.ui.OptionUiGroup
import de.talnolor.data.request.options.ui.OptionsTooltip
import de.talnolor.tracking.Webbug
import de.talnolor.ui.view.ComplexButton
import de.talnolor.ui.view.DetailedSeekBar
import de.talnolor.ui.view.ProductSelectionView
import de.talnolor.utils.TalnolorProductsUtils
import de.talnolor.utils.TalnolorTextUtils
import kotlin.jvm.internal.Ref

/**
 * Builds an options screen's controls from its definition ([rootUiGroup]) and keeps them in step
 * with the request that [viewModel] edits: each control writes its option into the request, and
 * the observers registered here ([registerBinding]) show the request's values.
 */
@Suppress("UNCHECKED_CAST")
open class OptionsAdapter<RP : Request?>(
    val context: Context,
    val lifecycleOwner: LifecycleOwner,
    val rootUiGroup: OptionUiGroup,
    val viewModel: RequestOptionsViewModel<RP>,
) {
    /** Opens a definition's link (its "url"). */
    interface Callback {
        fun openUrl(url: String, title: String?)
    }

    /** A group shown as a button (SUBSCREEN) was clicked. */
    fun interface OnGroupClickListener {
        fun onGroupClick(group: OptionUiGroup)
    }

    /** Builds the view that shows an entry's tooltips. */
    fun interface TooltipBuilder {
        fun build(context: Context, tooltips: List<OptionsTooltip>): View?
    }

    private var callback: Callback? = null
    private var tooltipBuilder: TooltipBuilder? = null
    var groupClickListener: OnGroupClickListener? = null

    /** The key that this adapter's request goes under: its group's name. */
    val key: String get() = rootUiGroup.nameId ?: "options"

    fun setCallback(callback: Callback?) {
        this.callback = callback
    }

    fun setTooltipBuilder(builder: TooltipBuilder?) {
        tooltipBuilder = builder
    }

    /** Groups shown as buttons open their own screen; the others show their entries in place. */
    fun getContentMode(): OptionUiGroup.GroupType = rootUiGroup.groupType

    /** The request as it is edited now, for a one-time read ([notifyOptionsChanged][OptionsFragment]). */
    inner class RequestParamsSource {
        fun subscribe(handler: (Request) -> Unit) {
            viewModel.getRequestParams().value?.let { handler(it) }
        }
    }

    fun getRequestParamsSource() = RequestParamsSource()

    /** Takes [requestParams] as the edited request (the adapter's own [key]). */
    fun put(key: String, requestParams: Request) {
        if (key == this.key) viewModel.setRequestParams(requestParams as RP)
    }

    /** Shows the request's values through [observer] while the screen lives. */
    fun registerBinding(observer: Observer<*>) {
        viewModel.getRequestParams().observe(lifecycleOwner, observer as Observer<in RP>)
    }

    /** Whether the controls take input; [refresh] applies it to them. */
    @JvmField
    var enabled = true
    private var container: ViewGroup? = null

    /** Turns every control built into the container on or off, as [enabled] says. */
    fun refresh() {
        fun apply(view: View) {
            view.isEnabled = enabled
            if (view is ViewGroup) (0 until view.childCount).forEach { apply(view.getChildAt(it)) }
        }
        container?.let { apply(it) }
    }

    /** Builds the root group's entries into [container]. */
    fun bind(container: ViewGroup, mode: OptionUiGroup.GroupType) {
        this.container = container
        container.removeAllViews()
        val entries = rootUiGroup.children
        val dividers = ArrayList<View?>()
        for (entry in entries) {
            dividers.add(if (rootUiGroup.isAddDividers) View(context).also {
                it.setBackgroundResource(R.color.haf_divider_collapsed)
                container.addView(it, ViewGroup.LayoutParams.MATCH_PARENT, 1)
            } else null)
            if (mode == OptionUiGroup.GroupType.SUBSCREEN && entry is OptionUiGroup) addGroupButton(container, entry) else onCreateView(container, entry)
        }
        if (rootUiGroup.isAddDividers) registerBinding(haf.DividerVisibilityObserver(this as OptionsAdapter<Request>, entries, dividers))
    }

    /** Builds the view of [uiDefinition] into [layout]; subclasses build the kinds they know. */
    open fun onCreateView(layout: ViewGroup, uiDefinition: OptionUiDefinition) {
        when {
            uiDefinition is OptionUiGroup && uiDefinition.groupType == OptionUiGroup.GroupType.SUBSCREEN -> addGroupButton(layout, uiDefinition)
            uiDefinition is OptionUiGroup -> {
                val section = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
                section.addView(TextView(context).apply {
                    text = title(uiDefinition)
                    setTextAppearance(android.R.style.TextAppearance_Material_Subhead)
                })
                uiDefinition.children.forEach { onCreateView(section, it) }
                registerBinding(HeaderVisibilityObserver(section, uiDefinition))
                layout.addView(section)
            }
            uiDefinition is OptionUiElement -> createElement(layout, uiDefinition)
            uiDefinition.type == OptionUiDefinition.Type.PRODUCTS -> {
                val products = ProductSelectionView(context)
                products.onSelectionChanged = { mask -> viewModel.update { it.setProductSetString(TalnolorProductsUtils.getProductSetAsString(mask)) } }
                registerBinding(ProductSelectionObserver(products, this))
                layout.addView(products)
            }
        }
        addTooltips(layout, uiDefinition)
    }

    private fun addTooltips(layout: ViewGroup, uiDefinition: OptionUiDefinition) {
        val tooltips = uiDefinition.tooltips
        if (!tooltips.isNullOrEmpty()) tooltipBuilder?.build(context, tooltips)?.let { layout.addView(it) }
    }

    private fun addGroupButton(layout: ViewGroup, group: OptionUiGroup) {
        val button = ComplexButton(context)
        button.titleText = title(group)
        button.setOnClickListener { groupClickListener?.onGroupClick(group) }
        registerBinding(OptionDescriptionObserver(group, this, button))
        layout.addView(button)
    }

    private fun createElement(layout: ViewGroup, element: OptionUiElement) {
        val key = element.optionKey ?: return
        val option = viewModel.getRequestParams().value?.getOptionMap()?.get(key) ?: return
        val title = title(element)
        val view: View = when {
            element.uiElement == OptionUiElement.UiElement.CHECKBOX -> CheckBox(context).apply {
                text = title
                var binding = false
                setOnCheckedChangeListener { _, checked ->
                    if (binding) return@setOnCheckedChangeListener
                    onElementClicked(element)
                    viewModel.update { it.setOption(key, checked, true) }
                }
                registerBinding(Observer<Request?> { rp -> if (rp != null) { binding = true; isChecked = rp.getBoolean(key); binding = false; updateOptionView(this, element, rp) } })
            }
            element.uiElement == OptionUiElement.UiElement.SLIDER && option is EnumerableRequestOption<*> -> DetailedSeekBar(context).apply {
                setLabel(title)
                slider.max = option.values.size - 1
                slider.setOnSeekBarChangeListener(SeekBarOptionStepper(this@OptionsAdapter as OptionsAdapter<Request>, element, option))
                registerBinding(ValueChangeObserver(this@OptionsAdapter, this, element, option, valueDescriptions(element, option)))
            }
            element.uiElement == OptionUiElement.UiElement.SLIDER && option is IntRequestOption -> DetailedSeekBar(context).apply {
                setLabel(title)
                slider.max = (option.max - option.min) / option.step
                val committed = Ref.IntRef()
                slider.setOnSeekBarChangeListener(haf.SeekBarProgressStepper(this@OptionsAdapter as OptionsAdapter<Request>, element, committed, option.min, option.step, option))
                registerBinding(Observer<Request?> { rp ->
                    if (rp != null) {
                        updateOptionView(this, element, rp)
                        val value = rp.getOption<Int>(key, true) ?: option.min
                        committed.element = (value - option.min) / option.step
                        if (slider.progress != committed.element) setProgress(committed.element)
                        setValueText(value.toString())
                    }
                })
            }
            option is EnumerableRequestOption<*> -> TextView(context).apply {
                minHeight = context.resources.getDimensionPixelSize(R.dimen.haf_min_conn_line_height)
                gravity = android.view.Gravity.CENTER_VERTICAL
                setOnClickListener(OptionClickListener(this@OptionsAdapter, element, option, title, valueDescriptions(element, option)))
                registerBinding(OptionTextObserver(this@OptionsAdapter, this, element))
            }
            else -> return
        }
        layout.addView(view)
    }

    /** Sets every option below [uiDefinition] back to its default; subclasses reset the kinds they know. */
    open fun onApplyDefinition(uiDefinition: OptionUiDefinition, requestParams: RP) {
        when {
            uiDefinition is OptionUiGroup -> uiDefinition.children.forEach { onApplyDefinition(it, requestParams) }
            uiDefinition is OptionUiElement -> uiDefinition.optionKey?.let { requestParams?.options?.remove(it) }
            uiDefinition.type == OptionUiDefinition.Type.PRODUCTS ->
                requestParams?.setProductSetString(TalnolorProductsUtils.getProductSetAsString(ProductSelectionView.allProducts(context)))
        }
    }

    /** Every option of the screen back to its default. */
    fun reset() {
        viewModel.update { onApplyDefinition(rootUiGroup, it) }
    }

    /** The user acted on [uiElement]. */
    fun onElementClicked(uiElement: OptionUiElement) {
        Webbug.trackEvent("options-" + uiElement.optionKey)
    }

    /** Shows [view] only while [uiElement] applies to the request, and enabled while its option is active. */
    fun updateOptionView(view: View, uiElement: OptionUiElement, requestParams: Request) {
        view.visibility = if (uiElement.isVisible(requestParams)) View.VISIBLE else View.GONE
        view.isEnabled = uiElement.isActive(requestParams)
    }

    /** A group's button shows while the group applies to the request. */
    fun bindOptionButton(button: ComplexButton, uiGroup: OptionUiGroup, requestParams: Request) {
        button.visibility = if (uiGroup.isVisible(requestParams)) View.VISIBLE else View.GONE
        button.isEnabled = uiGroup.isActive(requestParams)
    }

    private fun title(uiDefinition: OptionUiDefinition): String =
        TalnolorTextUtils.getResourceStringByName(context, uiDefinition.nameId, uiDefinition.nameId).orEmpty()

    private fun valueDescriptions(element: OptionUiElement, option: EnumerableRequestOption<*>): Array<String> =
        Array(option.values.size) { describeValue(context, element, option, it) }

    companion object {
        /** The text of the value at [index]: the definition's description of it (a string name), else the value itself. */
        @JvmStatic
        fun describeValue(context: Context, element: OptionUiElement, option: EnumerableRequestOption<*>, index: Int): String {
            val name = element.valueDescriptions?.getOrNull(index)
            return TalnolorTextUtils.getResourceStringByName(context, name, name) ?: option.values[index].toString()
        }

        /** Shows the element's name and the request's current value of its option in [textView]. */
        @JvmStatic
        fun updateOptionText(textView: TextView, uiElement: OptionUiElement, requestParams: Request) {
            val context = textView.context
            val key = uiElement.optionKey ?: return
            val option = requestParams.getOptionMap()[key] as? EnumerableRequestOption<*> ?: return
            val index = option.getValueOrdinal(requestParams.getOption<Any?>(key, true))
            val name = TalnolorTextUtils.getResourceStringByName(context, uiElement.nameId, uiElement.nameId)
            val value = if (index >= 0) describeValue(context, uiElement, option, index) else ""
            textView.text = if (uiElement.isHideOptionName) value else "$name: $value"
            textView.visibility = if (uiElement.isVisible(requestParams)) View.VISIBLE else View.GONE
        }
    }
}
