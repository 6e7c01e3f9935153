/*
 * Function object that forwards a boolean to the setEnabled method of the screen's view model.
 */
package talnolor

class ViewModelBooleanAction(private val screen: ToggleScreen) : (Boolean) -> Unit {
    override operator fun invoke(p0: Boolean) {
        screen.viewModel.setEnabled(p0)
    }
}
