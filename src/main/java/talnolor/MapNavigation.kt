/*
 * Finds the first menu entry that has a map configuration, shows its new MapScreen through the
 * navigation, and returns that screen's view model with earlier state cleared. findActionScreen
 * yields a pair only when both the tag's action and the configuration exist. createMapViewModel
 * tries candidates in a fixed order and returns null when none matches.
 */
package talnolor

import android.content.Context
import androidx.activity.ComponentActivity
import de.talnolor.app.menu.MoreScreenMap
import de.talnolor.app.menu.NavigationAction
import de.talnolor.app.menu.NavigationActionProvider
import de.talnolor.map.screen.MapScreen
import de.talnolor.map.viewmodel.MapViewModel
import de.talnolor.map.viewmodel.MapLiveDataUtils
import de.talnolor.utils.isScreenConfiguredInMoreScreen

fun findActionScreen(context: Context, menuTag: String, configName: String):
        Pair<NavigationAction, MapScreen>? =
        NavigationActionProvider.getActionByTag(menuTag)
                ?.takeIf { MapConfigurationCache.hasConfiguration(context, configName) }
                ?.let { Pair(it, MapScreen.newInstance(configName, 30)) }

fun createMapViewModel(activity: ComponentActivity, talnolorViewNavigation: ViewNavigation): MapViewModel? {
    var levelAndAction: Pair<NavigationAction, MapScreen>? =
        findActionScreen(activity, "mobilitymap", "mobilitymap")
    // Level 12 applies to the mobilitymap and livemap entries. Only the fallback through the more
    // screen switches to 7.
    var navigationLevel = 12
    if(levelAndAction == null) {
        levelAndAction = findActionScreen(activity, "livemap", "livemap")
    }
    if (levelAndAction == null && isScreenConfiguredInMoreScreen(MoreScreenMap)) {
        levelAndAction = findActionScreen(activity, "more", "mobilitymap")
        navigationLevel = 7
    }
    levelAndAction?.let {
        val action = it.first
        val screen = it.second
        talnolorViewNavigation.show(screen, action as NavigationExecutor, navigationLevel)
        // Consumes pending nearby params and clears the journey handle and selection, so the model
        // starts fresh.
        return MapViewModel.forScreen(activity, screen, null).apply {
            nearbyJourneyParams.value?.consume()
            MapLiveDataUtils.updateValue(journeyHandleLiveData, null)
            select(null)
            clearSelection()
        }
    }
    return null
}
