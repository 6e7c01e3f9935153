package talnolor

import android.graphics.Bitmap

/** Keeps pictures under ids; 0 is never given, callers read it as "no picture". */
class BitmapStorage {
    private val bitmaps = HashMap<Int, Bitmap>()
    private var lastId = 0

    @Synchronized
    fun store(bitmap: Bitmap): Int {
        lastId++
        bitmaps[lastId] = bitmap
        return lastId
    }

    @Synchronized
    fun load(id: Int): Bitmap? = bitmaps[id]
}
