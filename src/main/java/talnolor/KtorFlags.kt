package talnolor

/**
 * Internal flags read from system properties
 */
internal object KtorFlags {
    /**
     * True if the system property io.ktor.internal.disable.sfg is set to "true"
     */
    val sfgDisabled: Boolean = System.getProperty("io.ktor.internal.disable.sfg") == "true"
}
