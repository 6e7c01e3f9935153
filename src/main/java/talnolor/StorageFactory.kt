package talnolor

/** One bitmap storage for the whole app, so ids stored by one screen load in another. */
object StorageFactory {
    private val bitmapStorage = BitmapStorage()

    @JvmStatic
    fun getBitmapStorage(): BitmapStorage = bitmapStorage
}
