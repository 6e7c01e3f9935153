package de.talnolor.data.request.options.ui

import android.content.Context
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializer
import com.google.gson.JsonObject

/**
 * Reads an options screen's definition (a JSON asset): groups hold their "children"; an entry's
 * "type" (OPTION by default) picks the class: GROUP a group, OPTION an element, the rest a plain
 * definition of that type.
 */
object OptionUiParser {

    private val gson = GsonBuilder().registerTypeAdapter(OptionUiDefinition::class.java, JsonDeserializer { json, _, context ->
        val type = (json as JsonObject).get("type")?.asString ?: OptionUiDefinition.Type.OPTION.name
        when (type) {
            OptionUiDefinition.Type.GROUP.name -> plain.fromJson(json, OptionUiGroup::class.java).also { group ->
                group.children = json.getAsJsonArray("children")?.map { context.deserialize<OptionUiDefinition>(it, OptionUiDefinition::class.java) } ?: ArrayList()
            }
            OptionUiDefinition.Type.OPTION.name -> plain.fromJson(json, OptionUiElement::class.java)
            else -> plain.fromJson(json, OptionUiDefinition::class.java)
        }
    }).create()

    private val plain = GsonBuilder().create()

    /** The root group of the definition in the asset [name]. */
    @JvmStatic
    fun load(context: Context, name: String): OptionUiGroup =
        context.assets.open(name).reader().use { gson.fromJson(it, OptionUiDefinition::class.java) as OptionUiGroup }
}
