/*
 * On any dialog button press, pops the given stack from the navigation with true.
 */
package talnolor

import android.content.DialogInterface

class BackStackDialogClickListener(
    val navigation: ViewNavigation,
    val stack: NavigationExecutor
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        navigation.popStack(stack, true)
    }
}
