/*
 * Forwards an icon picked on another screen to the host's callback, reading it from the result
 * bundle under the screen's icon key.
 */
package talnolor

import android.os.Bundle

internal class IconSelectionResultListener(private val host: IconSelectionHost) :
    FragmentResultListener {
    override fun onFragmentResult(bundle: Bundle, str: String) {
        val string = bundle.getString("TakeMeThereIconSelectionScreen.icon")
        val iconCallback = host.callback
        if (string != null) {
            iconCallback.onIconLoaded(
                IconSelector.IconWrapper(
                    iconKey = string
                )
            )
        }
        // Runs whether or not a key was present, so onCleared always follows any onIconLoaded.
        iconCallback.onCleared()
    }
}
