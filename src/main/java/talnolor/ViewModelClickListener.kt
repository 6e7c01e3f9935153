package talnolor

import android.view.View

/**
 * Click listener that lets the view model act and then navigates back.
 */
class ViewModelClickListener(val viewModel: PushEditViewModel, val owner: PushChannelsFragment) : View.OnClickListener {

    override fun onClick(view: View) {
        // The abo is built before leaving the screen, while the owner fragment is still shown.
        viewModel.buildAbo()

        val screenNav = owner.getNavController()
        screenNav.goBack()
    }
}
