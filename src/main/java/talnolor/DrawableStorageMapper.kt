/*
 * Converts between StorageDrawable values and integer ids held in a bitmap storage: fromDrawable
 * stores the drawable's bitmap and returns the id it gets, and toDrawable loads the bitmap for an
 * id and wraps it with that same id. A missing drawable maps to 0, and a missing bitmap maps to a
 * placeholder.
 */
package talnolor

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import de.talnolor.android.R
import de.talnolor.utils.toBitmap
import de.talnolor.utils.toDrawable

class DrawableStorageMapper(private val context: Context) {

    /**
     * Resolved lazily, so a missing resource throws only the first time an id has no stored
     * bitmap.
     */
    private val placeholderDrawable: Drawable by lazy {
        ContextCompat.getDrawable(context, R.drawable.haf_help_placeholder)
            ?: throw IllegalStateException("haf_help_placeholder is not found!")
    }

    private val bitmapStorage: BitmapStorage = StorageFactory.getBitmapStorage()

    fun fromDrawable(storageDrawable: StorageDrawable): Int {
        return storageDrawable.drawable
            ?.toBitmap()
            ?.let { bitmapStorage.store(it) }
            ?: 0
    }

    fun toDrawable(id: Int): StorageDrawable {
        val drawable = StorageFactory.getBitmapStorage().load(id)
            ?.let { bitmap ->
                bitmap.toDrawable(context)
            }
            ?: placeholderDrawable
        return StorageDrawable(drawable, id)
    }
}
