package talnolor

import android.view.View
import androidx.lifecycle.Observer
import de.talnolor.app.MainConfig
import de.talnolor.app.menu.navigationactions.Push
import de.talnolor.data.IntervalPushAbo
import de.talnolor.data.push.PushAboRepositoryHolder
import de.talnolor.ui.notification.viewmodel.PushMessageListViewModel
import de.talnolor.ui.view.OptionDescriptionView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext

/** The message list's observers, button listeners and pause task. */

/** The loaded subscription becomes the one that the list's delete requests act on (kind 2). */
class ScreenObserver(private val kind: Int, private val screen: PushMessageListFragment) : Observer<PushAbo?> {
    override fun onChanged(value: PushAbo?) {
        screen.aboDeleter = value?.let { SubscriptionDialog(it, null) }
    }
}

class DescriptionTextObserver(private val kind: Int, private val view: OptionDescriptionView) : Observer<String?> {
    override fun onChanged(value: String?) = view.setDescriptionText(value)
}

class MessageListObserver(private val adapter: PushMessageAdapter) : Observer<List<PushEventItem>> {
    override fun onChanged(value: List<PushEventItem>) = adapter.setItems(value)
}

/** Opens the subscription's connection or journey. */
class DetailsButtonListener(private val kind: Int, private val screen: PushMessageListFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        val abo = screen.viewModel.abo.value ?: return
        SubscriptionDialog(abo, null).open(screen.requireActivity(), screen.getNavController())
    }
}

/** Searches again for the subscription's route at its next date and shows the connections found. */
class AlternativesButtonListener(private val screen: PushMessageListFragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        val abo = screen.viewModel.abo.value ?: return
        val dialog = SubscriptionDialog(abo, null)
        dialog.activate(screen.requireContext()) {
            val arguments = ConnectionOverviewScreen.Arguments.createArguments(
                dialog.pendingRequest!!, false, false, abo as? IntervalPushAbo, false,
                !MainConfig.instance.getBoolean("PUSH_ALTERNATIVES_USE_SOT", false),
            )
            screen.getNavController().show(ConnectionOverviewScreen().apply { this.arguments = arguments }, Push, 7)
        }
    }
}

/** Leaving the list means its messages were read; that is kept even when the screen closes meanwhile. */
class PauseUpdateTask(private val viewModel: PushMessageListViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val abo = viewModel.abo.value ?: return
        withContext(NonCancellable) { PushAboRepositoryHolder.instance.aboStore.resetNewEventCount(abo.id) }
    }
}
