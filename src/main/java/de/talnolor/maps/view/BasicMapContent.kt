package de.talnolor.maps.view

import android.content.Context
import android.widget.FrameLayout

/** The map screen's content: the engine's map with the screen's buttons and panels over it. */
open class BasicMapContent(context: Context) : FrameLayout(context)
