package talnolor

import de.talnolor.notification.registration.PushRegistrationHandler

internal suspend fun pausePush(
  pushViewModel: PushViewModel,
  notifier: Notifier,
) {
    // Returns early when the observed state already matches the settings, so no service call is
    // made.
    if (pushViewModel.pushEnabled.getValue() == pushViewModel.pushSettings.isEnabled()) {
        return
    }
    notifier.onStart()
    val service = pushViewModel.subscriptionService.value
    val pause = !pushViewModel.pushSettings.isEnabled()
    // pause is true exactly when push is disabled in settings.
    val result = service.update("", pause, false)
    // On error, the stored user and the reminders stay unchanged.
    if (result is PushSubscriptionService.Result.Error) {
        notifier.onError(result.message[pushViewModel.application])
    } else {
        notifier.onSuccess()
        val settings = pushViewModel.pushSettings
        val disabled = !settings.isEnabled()
        val userId = PushRegistrationHandler.getInstance().getUserId(settings.context)
        val user = PushUserStore.load(userId)
        if (user != null) {
            user.setEnabled(!disabled)
            PushUserStore.save(userId, user)
        }
        val manager = CheckoutReminderManager.getInstance(settings.context)
        for (checkout in manager.getReminders()) {
            if (disabled) {
                // Reminder changes run under the manager's lock.
                synchronized(manager) {
                    ReminderAlarms.cancel(manager.context, checkout.data)
                    ReminderNotifications.cancel(manager.context, checkout.data)
                }
                continue
            }
            synchronized(manager) {
                manager.schedule(checkout, true, false)
                // A reminder that is no longer active and has no entry in mapCheckOutReminders is
                // removed after rescheduling.
                if (!CheckoutReminderManager.isActive(checkout) && !Storage.open("mapCheckOutReminders").contains(checkout.data.key())) {
                    manager.remove(checkout)
                }
            }
        }
    }
    // Runs after both success and error. postValue can be called off the main thread.
    pushViewModel.pushEnabled.postValue(pushViewModel.pushSettings.isEnabled())
}
