package de.talnolor.jni

/**
 * The offline routing kernel, a native library loaded on first use. Where the device has no such
 * library, loading fails with [UnsatisfiedLinkError]: the kernel is then not available.
 */
object HLibTalnolorKernel {

    private const val LIBRARY = "talnolorkernel"

    @Volatile
    private var loaded = false

    @JvmStatic
    @Synchronized
    fun ensureLoaded() {
        if (!loaded) {
            System.loadLibrary(LIBRARY)
            loaded = true
        }
    }
}
