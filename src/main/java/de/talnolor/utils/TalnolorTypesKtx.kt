package de.talnolor.utils

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat

/** The drawable of a product icon's resource name; null when the app has none of that name. */
fun String?.asProductDrawable(context: Context): Drawable? =
    GraphicUtils.getDrawableResByName(context, this).takeIf { it != 0 }?.let { ContextCompat.getDrawable(context, it) }
