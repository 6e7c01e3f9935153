/*
 * Resolves event icons and group lists from an EventGroupConfiguration kept in the shared LiveData
 * of EventConfigStore. When an instance is constructed and that LiveData is still empty, the
 * configuration is read from the asset event_groups.json and posted. Because postValue is
 * delivered later, the value can still be null just after construction, which is what
 * configsAvailable reports. Icon names come from the event's own iconId, or from its group's
 * iconKey, and are prefixed to form a drawable name that GraphicUtils resolves.
 */
package de.talnolor.utils

import androidx.lifecycle.MutableLiveData
import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils

import androidx.lifecycle.LiveData
import androidx.lifecycle.map

import de.talnolor.data.Event2
import de.talnolor.data.request.events.EventGroup
import de.talnolor.data.request.events.EventGroupConfiguration

import talnolor.EventConfigStore
import talnolor.JsonAssetLoader

open class EventResourceProvider(private val context: Context) {
    private val configuration: MutableLiveData<EventGroupConfiguration> = configuration()

    /**
     * Emits an empty list whenever the configuration value is null.
     */
    private val groups: LiveData<Collection<EventGroup>> = configuration.map {
        it?.groups ?: emptyList()
    }

    /**
     * Example: iconId "" and groupId "g1" with a group g1 whose iconKey is "bus" gives "bus"; with
     * no groupId, no loaded configuration or no matching group, the empty or null iconId is
     * returned.
     */
    fun iconGroupNameIfEmpty(event: Event2): String? {
        var iconName = event.iconId
        if (TextUtils.isEmpty(iconName)) {
            // Fall back to the icon of the event's group
            val groupId = event.groupId
            val group = if (groupId != null) {
                configuration.value?.groups?.find { group -> group.id == groupId }
            } else {
                null
            }
            if (group != null) {
                iconName = group.iconKey
            }
        }
        return iconName
    }

    open fun configsAvailable(): Boolean {
        return null !== configuration.value
    }

    open fun getFilterIconResId(group: EventGroup): Int {
        val resourceName = "haf_filter_" + group.iconKey
        return GraphicUtils.getDrawableResByName(context, resourceName)
    }

    open fun getGroups(): LiveData<Collection<EventGroup>> = groups

    open fun getIcon(event: Event2): Drawable? {
        // A null name turns into the text "haf_null" here through string concatenation.
        val resourceName = "haf_" + iconGroupNameIfEmpty(event)
        return GraphicUtils.getDrawableByName(context, resourceName)
    }

    open fun getIconResId(event: Event2): Int {
        val resourceName = "haf_" + iconGroupNameIfEmpty(event)
        return GraphicUtils.getDrawableResByName(context, resourceName)
    }

    private fun configuration(): MutableLiveData<EventGroupConfiguration> {
        val liveData: MutableLiveData<EventGroupConfiguration> = EventConfigStore.groupConfiguration
        val configuration: EventGroupConfiguration? = liveData.value
        if (null == configuration) {
            // A string literal is the same interned object for every instance, so concurrent
            // constructions take turns reading the asset.
            synchronized("event_groups.json") {
                val json: EventGroupConfiguration? =
                    JsonAssetLoader.readJsonFile(
                        context,
                        EventGroupConfiguration::class.java,
                        "event_groups.json"
                    )
                if (json != null) {
                    // A null load result leaves the LiveData untouched, so configsAvailable stays
                    // false.
                    liveData.postValue(json)
                }
            }
        }
        return liveData
    }
}
