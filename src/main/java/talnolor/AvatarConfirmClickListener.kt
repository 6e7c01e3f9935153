package talnolor

import android.os.Bundle
import android.view.View
import de.talnolor.app.dataflow.FragmentResultManager

/**
 * Hands the highlighted avatar's position to the screen that asked under the screen's REQUEST_KEY
 * (the avatar edit screen, which keeps it when saved) and goes back. Nothing highlighted, nothing
 * changes.
 */
class AvatarConfirmClickListener(private val screen: BaseScreenFragment, private val adapter: AvatarAdapter) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        val index = adapter.selectedIndex
        if (index < 0) return
        screen.arguments?.getString("REQUEST_KEY")?.let {
            FragmentResultManager.dispatchResult(Bundle().apply { putInt("RESULT_SELECTED_POSITION", index) }, it)
        }
        screen.getNavController().goBack()
    }
}
