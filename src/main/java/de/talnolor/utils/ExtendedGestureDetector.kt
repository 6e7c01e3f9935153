package de.talnolor.utils

import android.content.Context
import android.view.GestureDetector

/** The gesture detector the map hands to its views. */
class ExtendedGestureDetector(context: Context, listener: GestureDetector.OnGestureListener) :
    GestureDetector(context, listener)
