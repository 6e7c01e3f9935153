package de.talnolor.utils.options

import android.content.Context
import de.talnolor.data.request.options.model.EnumerableRequestOption
import de.talnolor.data.request.options.ui.OptionUiDefinition
import de.talnolor.data.request.options.ui.OptionUiElement
import de.talnolor.data.request.options.ui.OptionUiGroup
import de.talnolor.utils.TalnolorTextUtils
import talnolor.OptionsAdapter
import talnolor.Request

/** Describes the options of an options group, e.g. under the group's button. */
object OptionDescriptionProviderFactory {

    /**
     * The options below [group] that [request] sets to other than their defaults, as "name: value";
     * none when [hasOwnOptions] says the request sets none. [withDefaults] describes every option.
     */
    @JvmStatic
    fun createDescriptionProvider(context: Context, group: OptionUiGroup, request: Request, hasOwnOptions: Boolean, withDefaults: Boolean): OptionDescriptionProvider {
        val texts = if (!hasOwnOptions && !withDefaults) emptyList() else elements(group).mapNotNull { element ->
            val key = element.optionKey ?: return@mapNotNull null
            val option = request.getOptionMap()[key] ?: return@mapNotNull null
            val value = request.getOption<Any?>(key, true)
            if (!withDefaults && value == option.defaultValue) return@mapNotNull null
            val valueText = (option as? EnumerableRequestOption<*>)?.getValueOrdinal(value)?.takeIf { it >= 0 }
                ?.let { OptionsAdapter.describeValue(context, element, option, it) } ?: value.toString()
            "${TalnolorTextUtils.getResourceStringByName(context, element.nameId, element.nameId)}: $valueText"
        }
        return object : OptionDescriptionProvider {
            override fun getOptionsDescription(): String = texts.joinToString(", ")
            override fun getOptionCount(): Int = texts.size
        }
    }

    private fun elements(definition: OptionUiDefinition): List<OptionUiElement> = when (definition) {
        is OptionUiGroup -> definition.children.flatMap { elements(it) }
        is OptionUiElement -> listOf(definition)
        else -> emptyList()
    }
}
