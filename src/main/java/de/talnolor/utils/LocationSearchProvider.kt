package de.talnolor.utils

import android.content.Context
import android.os.Bundle
import talnolor.LifecycleHolder
import talnolor.LocationSearchResult
import talnolor.LocationSearchStateProvider
import talnolor.ScreenStateProvider
import talnolor.ViewNavigation

/**
 * Supplies the location search result for a screen under a fixed key.
 */
class LocationSearchProvider(private val viewNavigation: ViewNavigation, private val lifecycleOwner: LifecycleHolder) : ScreenStateProvider<LocationSearchResult> {

    override val key: String
        get() = KEY_LOCATION_SEARCH_PROVIDER

    override suspend fun getValue(context: Context?, extras: Bundle?): LocationSearchResult {
        // A new state provider is built on each call, sharing the navigation and lifecycle holder
        // and tagged with the same key.
        return LocationSearchStateProvider(viewNavigation, lifecycleOwner, KEY_LOCATION_SEARCH_PROVIDER)
    }

    companion object {
        private const val KEY_LOCATION_SEARCH_PROVIDER = "HAF.KEY_LOCATION_SEARCH_PROVIDER"
    }
}
