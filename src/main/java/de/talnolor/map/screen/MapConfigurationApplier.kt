/*
 * Applies a loaded map configuration to the map screen and does nothing for null. It stores the
 * configuration on the screen, builds the map component for the active engine, and wires up its
 * callback and mode states. It then derives live map and mobility settings, overlaid with
 * persisted preferences when saveSettingsPersistent is set, and hands both to the view model.
 * Finally it may preselect a quick selection, picks the initial zoom, and shows any pending
 * selection.
 */
@file:OptIn(kotlin.ExperimentalStdlibApi::class)

package de.talnolor.map.screen

import de.talnolor.data.TalnolorDataTypes
import de.talnolor.maps.component.ZoomPositionBuilder
import de.talnolor.maps.data.MapConfiguration
import talnolor.FavoriteLocationsProvider
import talnolor.LiveDataSource
import talnolor.LiveMapSettings
import talnolor.MapAccessibilityDelegate
import talnolor.MapComponentFactory
import talnolor.MapEngine
import talnolor.MobilitySettings
import talnolor.SettingsStore
import talnolor.parseZugPosMode

class MapConfigurationApplier(val screen: MapScreen) : (MapConfiguration?) -> Unit {
    override fun invoke(configuration: MapConfiguration?) {
        configuration?.let { screenConfiguration ->
            screen.configuration = screenConfiguration
            // The planner configuration gets no accessibility delegate. Any other name gets a new
            // delegate wrapping viewScreen, and the same value is installed on the view.
            screen.accessibilityState =
                if ("planner" == screen.configuration.name) null else MapAccessibilityDelegate(
                    screen.viewScreen
                )
            screen.viewScreen.accessibilityDelegate = screen.accessibilityState

            // The component class is chosen by its fully qualified name. Any engine other than
            // HACON or MAPBOX falls back to the Google implementation.
            when (MapComponentFactory.getInstance().getMapEngine()) {
                MapEngine.HACON -> screen.mapComponent = MapComponentFactory.createMapView(
                    screenConfiguration, "de.talnolor.haconmap.component.HaconMapComponent"
                )

                MapEngine.MAPBOX -> screen.mapComponent = MapComponentFactory.createMapView(
                    screenConfiguration, "de.talnolor.mapboxmap.component.MapboxMapComponent"
                )

                else -> screen.mapComponent = MapComponentFactory.createMapView(
                    screenConfiguration, "de.talnolor.googlemap.component.GoogleMapComponent"
                )
            }
            // This must follow component creation, because the callback is set on the component
            // that was just assigned.
            screen.mapComponent.setMapCallback(MapScreen.MapEventHandler(screen, screen.viewModel))
            screen.favoriteLocationsProvider = FavoriteLocationsProvider(
                screen.requireContext(),
                screenConfiguration,
                screen.viewModel.visibleBounds
            )
            // The provider is first assigned to the screen, so the same instance is both kept
            // there and registered as a map mode state.
            screen.mapStateController.appendMapModeState(screen.favoriteLocationsProvider)
            screen.mapStateController.appendMapModeState(
                LiveDataSource(screen.viewModel.regionFlowLiveData)
            )
            val liveMapConfiguration = screenConfiguration.liveMapConfiguration
            val networkLayer = screenConfiguration.networkLayer

            val liveMapSettings = liveMapConfiguration?.let {
                val enabled = it.optionTrainNumbers
                // Products take their enabled state from the matching online products quick selection item
                val liveMapProducts = it.products.map { product ->
                    val productFromQuickSelection = screenConfiguration.mobilityMapConfiguration
                        ?.quickSelectionGroup
                        ?.firstOrNull { group -> group.isOnlineProductsContainer }
                        ?.quickSelectionItem
                        ?.firstOrNull { item ->
                            product.prodBitsDecimal == (item.layerRef?.productMask ?: 0)
                        }

                    // A product matches the first item in the first online products group whose
                    // mask equals its prodBitsDecimal, and a missing layerRef counts as mask 0.
                    // For example, product 8 takes the enabled flag of an item with mask 8; with
                    // no match it keeps its own flag.
                    product.copy(enabled = productFromQuickSelection?.enabled ?: product.enabled)
                }
                // The first listed ZugPos mode is parsed, and CALC is used when the list is empty
                // or parsing gives null. The network layer counts as enabled when there is no
                // network layer entry. optionTrainNumbers decides only the status.
                LiveMapSettings(
                    screenConfiguration.name,
                    it.zugposModes.firstOrNull()?.parseZugPosMode()
                        ?: TalnolorDataTypes.ZugPosMode.CALC,
                    networkLayer?.enabled ?: true,
                    liveMapProducts,
                    if (enabled) LiveMapSettings.Status.Activated else LiveMapSettings.Status.NotAvailable,
                    it.enabled,
                    it
                ).let {
                    // Without persistent settings, or without an id to build the preference key
                    // from, the configured values stay unchanged.
                    if (!screenConfiguration.saveSettingsPersistent) {
                        return@let it
                    }

                    val key = it.id ?: return@let it
                    val prefs =
                        SettingsStore.preferencesFor(screenConfiguration, "livemapsettings_$key")

                    // Each stored preference overrides its field only when present. zugposmode
                    // holds an integer used as an index into the ZugPosMode values. Flags go
                    // through toBoolean, so any text other than true, in any letter case, reads as
                    // false.
                    return@let it.copy(
                        enabled = prefs.getString("livemapenabled")?.toBoolean() ?: it.enabled,
                        zugPosMode = prefs.getString("zugposmode")
                            ?.toIntOrNull()?.let { TalnolorDataTypes.ZugPosMode.values()[it] }
                            ?: it.zugPosMode,
                        networkLayerEnabled = prefs.getString("networklayer")?.toBoolean()
                            ?: it.networkLayerEnabled,
                        liveMapProducts = prefs.getString("productbits")
                            ?.split("|")
                            ?.let { bits ->
                                it.liveMapProducts.map {
                                    // The stored list is the full set of enabled product ids,
                                    // split on pipes. For example, "a|c" with products a, b and c
                                    // enables a and c and disables b, whatever the configuration
                                    // says.
                                    it.copy(enabled = bits.contains(it.id))
                                }
                            }
                            ?: it.liveMapProducts
                    )
                }
            }
            // Without a live map configuration the view model still gets settings: not available,
            // disabled, with no products and no configuration object.
            val liveMapSettingsSafe = liveMapSettings ?: LiveMapSettings(
                screenConfiguration.name,
                TalnolorDataTypes.ZugPosMode.CALC,
                networkLayer?.enabled
                    ?: true,
                emptyList(),
                LiveMapSettings.Status.NotAvailable,
                false,
                null
            )
            screen.viewModel.initializeLiveMapSettings(liveMapSettingsSafe)

            // This stays null when there is no mobility configuration or it is disabled, which
            // leads to the fallback below.
            val mobilityMapSettings =
                screenConfiguration.mobilityMapConfiguration?.takeIf { it.enabled }?.let {
                    val quickSelectionGroups = it.quickSelectionGroup
                    val walkCirclesEnabled = screenConfiguration.walkCircles?.enabled ?: false
                    val defaultMapMode =
                        screenConfiguration.getDefaultMapMode(null)
                    MobilitySettings(quickSelectionGroups, walkCirclesEnabled, defaultMapMode, it.toolbox)
                        .let { settings ->
                            if (!screenConfiguration.saveSettingsPersistent) {
                                return@let settings
                            }

                            val prefs = SettingsStore.preferencesFor(
                                screenConfiguration, "mobilitymapsettings"
                            )
                            // group_state is a comma list of booleans matched to groups by
                            // position. A group past the end of the list keeps its configured
                            // enabled flag.
                            val groupState = prefs.getString("group_state")
                                ?.split(",")
                                ?.map {
                                    it.toBoolean()
                                }
                                ?: emptyList()

                            // featurelist holds comma-separated id#flag pairs. For example,
                            // "bike#true,taxi#false" maps bike to true and taxi to false. An empty
                            // string yields no entries, and a repeated id keeps its last flag.
                            val itemState = prefs.getString("featurelist")
                                ?.takeIf { it.isNotEmpty() }
                                ?.split(",")
                                ?.map { it.split("#") }
                                ?.associate { it[0] to it[1].toBoolean() }
                                ?: emptyMap()

                            val survivedGroups = settings.featureGroups
                                .mapIndexed { index, group ->
                                    group.copy(
                                        quickSelectionItem = group.quickSelectionItem.map {
                                            // Items are keyed by the layer reference id, or else
                                            // the settings reference id. An item with neither, or
                                            // with no stored entry, keeps its own enabled flag.
                                            val state = it.layerRef?.id ?: it.settingsRef?.id
                                            val stateBoolean = itemState[state]

                                            it.copy(enabled = stateBoolean ?: it.enabled)
                                        },
                                        enabled = groupState.getOrNull(index) ?: group.enabled
                                    )
                                }

                            // The stored currentmode string goes through getDefaultMapMode, which
                            // receives null when nothing is stored.
                            settings.copy(
                                featureGroups = survivedGroups,
                                walkCirclesEnabled = prefs.getString("walk_circles_enabled")?.toBoolean()
                                    ?: settings.walkCirclesEnabled,
                                currentMode = screenConfiguration.getDefaultMapMode(
                                    prefs.getString("currentmode"),
                                ),
                            )
                        }
                }
            // The fallback requires getDefaultMapMode(null) to return a mode, because the non-null
            // assertion throws otherwise.
            val mobilityMapSettingsSafe = mobilityMapSettings ?: MobilitySettings(
                emptyList(),
                false,
                screenConfiguration.getDefaultMapMode(null)!!
            )
            screen.viewModel.initializeMobilitySettings(mobilityMapSettingsSafe)

            // If the selected quick selection item is enabled while the index is still -1, index 0
            // gets selected.
            screen.viewModel.quickSelection.value?.selectedQuickSelectionItem()?.let { item ->
                if (item.enabled && screen.viewModel.quickSelectionIndex.value == -1) {
                    screen.viewModel.selectQuickSelection(0)
                }
            }

            val config = screen.viewModel.configuration

            // A view model that already holds a configuration keeps its view. Otherwise, previews
            // zoom to the current position. Standard screens zoom there through a builder when
            // initial zoom to the current position is enabled, and directly when it is not. Any
            // other screen gets no zoom.
            when {
                config != null -> {
                    // nothing to do
                }

                screen.viewModel.isMapsPreview -> {
                    screen.viewModel.zoomToCurrentPosition()
                }

                screen.viewModel.mIsStandardMapScreen -> {
                    if (screenConfiguration.isInitialZoomCurrentPositionEnabled) {
                        val builder = ZoomPositionBuilder().setZoomCurrentPosition(true)
                        screen.viewModel.zoomToBuilder(builder)
                    } else {
                        screen.viewModel.zoomToCurrentPosition()
                    }
                }
            }
            // A location picked before the map had its component shows now.
            screen.showSelection(screen.viewModel.selection.value)
        }
    }
}
