package talnolor

import android.graphics.drawable.Drawable

/** A contact picture and the id under which the bitmap storage keeps it (0: none kept). */
class StorageDrawable(val drawable: Drawable?, val id: Int)
