package talnolor

import android.view.View
import androidx.appcompat.app.AlertDialog
import de.talnolor.android.R
import de.talnolor.utils.StringUtils
import kotlin.jvm.internal.Ref

/** What the button beside a via editor field does. */
fun interface ViaFieldAction {
    fun run(button: View)
}

/** The start's button: the start is the current position. */
class StartFieldAction(private val holder: ViaInputViewHolder, private val viewModel: ViaLocationsViewModel) : ViaFieldAction {
    override fun run(button: View) = ViewClickHandler(viewModel)(holder.inputField)
}

/** The target's button: start and target change places. */
class TargetFieldAction(private val viewModel: ViaLocationsViewModel) : ViaFieldAction {
    override fun run(button: View) = viewModel.swapStartAndTarget()
}

/** A via's button: the via is removed. */
class RemoveViaAction(private val viewModel: ViaLocationsViewModel, private val index: Int) : ViaFieldAction {
    override fun run(button: View) = viewModel.removeViaLocation(index)
}

/** A via's button with via options on: the stay at the via is chosen, or the via removed. */
class ViaOptionsAction(private val holder: ViaInputViewHolder, private val viewModel: ViaLocationsViewModel, private val index: Int) : ViaFieldAction {
    override fun run(button: View) {
        val context = button.context
        val names = STAYS.map { if (it == 0) context.getString(R.string.haf_via_no_stay) else StringUtils.formatDurationMinutes(context, it) } +
            context.getString(R.string.haf_via_delete)
        AlertDialog.Builder(context)
            .setTitle(holder.inputField.text)
            .setItems(names.toTypedArray()) { _, which ->
                if (which < STAYS.size) viewModel.setViaDuration(index, STAYS[which]) else viewModel.removeViaLocation(index)
            }
            .show()
    }

    companion object {
        val STAYS = listOf(0, 5, 10, 15, 30, 60)
    }
}

/** Runs the action that a via editor row holds for its button (NoOpAction where it has none). */
class ViaFieldClickListener(private val action: Ref.ObjectRef<Any>, private val button: View) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (val element = action.element) {
            is ViaFieldAction -> element.run(button)
            is Function0<*> -> element()
        }
    }
}
