package de.talnolor.maps.view

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.DimenRes
import androidx.fragment.app.FragmentManager
import de.talnolor.map.viewmodel.MapViewModel
import talnolor.LifecycleHolder
import talnolor.ViewNavigation

/** The map screen's content: the engine's map with the screen's buttons and panels over it. */
open class BasicMapContent(context: Context) : FrameLayout(context) {

    /** The live map's buttons show on this map. */
    protected var hasLiveMap = false

    open fun setHasLiveMapButtons(hasLiveMapButtons: Boolean) {
        hasLiveMap = hasLiveMapButtons
    }

    /** Puts the engine's [mapView] under everything else of the content, in place of the one before. */
    fun setMapView(mapView: View) {
        if (mapView.parent === this) return
        getChildAt(0)?.takeIf { it.getTag(TAG_MAP_VIEW) == true }?.let { removeView(it) }
        mapView.setTag(TAG_MAP_VIEW, true)
        addView(mapView, 0, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    /** Binds the content's buttons to [model]; the plain content has none. */
    open fun bindViewModel(lifecycleOwner: LifecycleHolder, fragmentManager: FragmentManager, model: MapViewModel, viewNavigation: ViewNavigation) {}

    /** Leaves the space of the dimension [paddingTop] (0: none) free at the top. */
    open fun setPaddingTop(@DimenRes paddingTop: Int) {
        setPadding(paddingLeft, if (paddingTop == 0) 0 else resources.getDimensionPixelSize(paddingTop), paddingRight, paddingBottom)
    }

    private companion object {
        val TAG_MAP_VIEW = de.talnolor.android.R.id.haf_map_engine_view
    }
}
