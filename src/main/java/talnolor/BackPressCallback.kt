package talnolor

import androidx.activity.OnBackPressedCallback

/**
 * Back press handler of an activity or screen; subclasses override either [handleOnBackPressed]
 * or [handleBackPress].
 */
abstract class BackPressCallback(enabled: Boolean) : OnBackPressedCallback(enabled) {
    override fun handleOnBackPressed() {
        handleBackPress()
    }

    open fun handleBackPress() {}
}
