package talnolor

import android.view.View

/** Opens the kids navigation, a page per section, of the connection at [index] of the kids search's result. */
class StartNavigationClickListener(private val index: Int, private val screen: KidsAppDetailsFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        val connection = screen.viewModel.state.value.holder?.getConnection(index) ?: return
        screen.getNavController().show(KidsNavigateScreen().also { it.connection = connection }, 7)
    }
}
