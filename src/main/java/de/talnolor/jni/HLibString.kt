package de.talnolor.jni

/** A string that lives in the kernel's memory, so it needs the kernel loaded. */
class HLibString(@Suppress("UNUSED_PARAMETER") size: Int) {
    init {
        HLibTalnolorKernel.ensureLoaded()
    }
}
