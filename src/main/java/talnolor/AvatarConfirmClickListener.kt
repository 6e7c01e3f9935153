package talnolor

import android.os.Bundle
import android.view.View
import de.talnolor.app.dataflow.FragmentResultManager

/**
 * Keeps the highlighted avatar as the chosen one, hands its position to the screen that asked under
 * the screen's REQUEST_KEY and goes back. Nothing highlighted, nothing changes.
 */
class AvatarConfirmClickListener(private val screen: BaseScreenFragment, private val adapter: AvatarAdapter) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        val index = adapter.selectedIndex
        if (index < 0) return
        AvatarStore.get(screen.requireContext()).set("KEY_AVATAR_NAME", adapter.avatars[index].name)
        screen.arguments?.getString("REQUEST_KEY")?.let {
            FragmentResultManager.dispatchResult(Bundle().apply { putInt("RESULT_SELECTED_POSITION", index) }, it)
        }
        screen.getNavController().goBack()
    }
}
