package de.talnolor.map.screen

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import talnolor.BaseScreenFragment
import talnolor.TrmLocationHelper
import talnolor.TrmRequestInfo
import de.talnolor.trm.TrmLocationType

/**
 * The map screen. Its settings come in the arguments (see [ScreenFactory]), under the keys that
 * MapViewModel reads. The map engine's view is loaded by class name (MapComponentFactory); until
 * an engine is there the screen shows an empty container.
 */
open class MapScreen : BaseScreenFragment() {

    private var trmEnabled = true

    /** Screens that embed the map (e.g. journey details) show no campaign of their own on it. */
    fun disableTrm() {
        trmEnabled = false
    }

    override fun createRequestInfo(): TrmRequestInfo? =
        if (trmEnabled) TrmRequestInfo(TrmLocationHelper.fromName(null), TrmLocationType.NONE, null) else null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context)

    companion object ScreenFactory {
        /**
         * @param simpleFlyoutButtonMask buttons of the simple flyout
         * @param configName name of the map configuration
         * @param viewModelScope scope that shares the view model; null uses the screen itself
         * @param zoomInitiallyOnPosition zoom to the current position when the map opens
         * @param detailedFlyout show the detailed flyout
         */
        @JvmStatic
        fun createArguments(
            simpleFlyoutButtonMask: Int,
            configName: String,
            viewModelScope: String?,
            zoomInitiallyOnPosition: Boolean,
            detailedFlyout: Boolean
        ): Bundle = Bundle().apply {
            putString("de.talnolor.map.ARG_CONFIG_NAME", configName)
            putString("de.talnolor.map.ARG_VIEWMODEL_SCOPE", viewModelScope)
            putInt("de.talnolor.map.ARG_SIMPLE_FLYOUT_BUTTON_MASK", simpleFlyoutButtonMask)
            putBoolean("de.talnolor.map.ARG_ZOOM_INITIALLY_ON_CURRENT_POSITION", zoomInitiallyOnPosition)
            putBoolean("de.talnolor.map.ARG_DETAILED_FLYOUT", detailedFlyout)
        }
    }
}
