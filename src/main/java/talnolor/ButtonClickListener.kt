package talnolor

import android.view.View

class ButtonClickListener : View.OnClickListener {
    private val fragment: HostFragment

    constructor(fragment: HostFragment) {
        this.fragment = fragment
    }

    /**
     * Only raises the view model event; observers decide what happens next.
     */
    override fun onClick(v: View) {
        fragment.viewModel.buttonEvent.trigger()
    }
}
