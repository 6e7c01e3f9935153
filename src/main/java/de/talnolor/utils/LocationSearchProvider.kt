/*
 * Supplies the value that a screen state lookup gets under this provider's key. getValue ignores
 * its context and extras and returns AppLocationSearch every time.
 */
package de.talnolor.utils

import android.content.Context
import android.os.Bundle
import talnolor.LifecycleHolder
import talnolor.LocationSearchResult
import talnolor.AppLocationSearch
import talnolor.ScreenStateProvider
import talnolor.ViewNavigation

class LocationSearchProvider(private val viewNavigation: ViewNavigation, private val lifecycleOwner: LifecycleHolder) : ScreenStateProvider<LocationSearchResult> {

    /**
     * The key is the companion constant, so every instance reports the same key.
     */
    override val key: String
        get() = KEY_LOCATION_SEARCH_PROVIDER

    override suspend fun getValue(context: Context, extras: Bundle?): LocationSearchResult {
        // The app's own location search screen is the search that this key offers.
        return AppLocationSearch
    }

    companion object {
        private const val KEY_LOCATION_SEARCH_PROVIDER = "HAF.KEY_LOCATION_SEARCH_PROVIDER"
    }
}
