package de.talnolor.haconmap.view

import android.content.Context
import android.view.View

/**
 * The view of the map engine, which overlays draw on. The engine comes in by class name
 * (MapComponentFactory); this build has none, so the view draws no map of its own.
 */
open class MapView(context: Context) : View(context)
