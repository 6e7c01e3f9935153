/*
 * Brings the push subscription and the local reminders in line with the push setting when it
 * differs from the last published state. It notifies start, asks the subscription service to pause
 * or resume, and reports failure or success to the notifier. On success it stores the user's
 * enabled flag and cancels or reschedules each connection reminder, then publishes the setting to
 * pushEnabled.
 */
package talnolor

import de.talnolor.notification.registration.PushRegistrationHandler

internal suspend fun pausePush(
  pushViewModel: PushViewModel,
  notifier: Notifier,
) {
    // When the published state already matches the setting, the function returns without calling
    // any notifier callback.
    if (pushViewModel.pushEnabled.getValue() == pushViewModel.pushSettings.isEnabled()) {
        return
    }
    notifier.onStarted()
    val service = pushViewModel.subscriptionService.value
    // pause is true when push is turned off.
    val pause = !pushViewModel.pushSettings.isEnabled()
    val result = service.update("", pause, false)
    if (result is PushSubscriptionService.Result.Error) {
        // The error message is looked up with the application as its argument.
        notifier.onFailure(result.message[pushViewModel.getApplication()])
    } else {
        notifier.onSuccess()
        val settings = pushViewModel.pushSettings
        val disabled = !settings.isEnabled()
        val userId = PushRegistrationHandler.getInstance().getUserId(settings.context)
        val user = PushUserRepository.getUser(userId)
        if (user != null) {
            user.setEnabled(!disabled)
            PushUserRepository.save(userId, user)
        }
        val manager = ConnectionAlertManager.getInstance(settings.context)
        for (checkout in manager.getReminders()) {
            // With push off, the reminder's alarm and notification are cancelled under the
            // manager's lock, and the reminder is skipped.
            if (disabled) {
                synchronized(manager) {
                    ReminderAlarms.cancel(manager.context, checkout.connection)
                    ReminderNotifications.cancel(manager.context, checkout.connection)
                }
                continue
            }
            synchronized(manager) {
                // Schedules the alert anew, then removes it again unless it is stored or recorded
                // by checksum in mapCheckOutReminders.
                manager.scheduleAlert(checkout, true, false)
                if (!ConnectionAlertManager.isAlertStored(checkout) && !PreferenceStoreFactory.getStore("mapCheckOutReminders").contains(checkout.connection.checksum)) {
                    manager.removeAlert(checkout)
                }
            }
        }
    }
    // This also runs after a failure, so pushEnabled reflects the setting even when the service
    // call failed.
    pushViewModel.pushEnabled.postValue(pushViewModel.pushSettings.isEnabled())
}
