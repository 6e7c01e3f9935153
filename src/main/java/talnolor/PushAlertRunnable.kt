/*
 * Runnable that loads a reminder into the host's scoped PushAlertViewModel and then opens
 * AlertSettingsScreen, passing the host's scope key under PushSubscribeScreen.KEY_SCOPE_NAME.
 */
package talnolor

import android.os.Bundle

import de.talnolor.app.dataflow.scopeKeyOf
import de.talnolor.app.dataflow.scopedViewModelProvider
import de.talnolor.app.menu.navigationactions.Push

class PushAlertRunnable(
    private val host: PushCenterFragment,
    private val alert: ReminderSettings
) : Runnable {

    override fun run() {
        val viewModel = host.scopedViewModelProvider()
            .get(PushAlertViewModel::class.java)
        // The view model is filled before the screen is created, so the alert is already set when
        // AlertSettingsScreen opens.
        viewModel.setAlert(alert, false)

        val scopeName = host.scopeKeyOf()
        val bundle = Bundle().apply {
            putString(PushSubscribeScreen.KEY_SCOPE_NAME, scopeName)
        }
        val screen = AlertSettingsScreen().apply { arguments = bundle }

        host.getNavController().show(screen, Push, 7)
    }
}
