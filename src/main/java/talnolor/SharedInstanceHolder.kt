/*
 * Provides one static CompositionLocalFactory whose lambda creates a SharedInstance.
 */
package talnolor

object SharedInstanceHolder {

    @JvmField
    val instance = CompositionLocalFactory {
        SharedInstance()
    }
}
