/*
 * When the subscribe dialog is cancelled, cancels the running task of the screen's notification
 * manager. If the screen has no manager yet, the cancel is ignored.
 */
package talnolor;

import android.content.DialogInterface;

public final class PushSubscribeCancelListener implements DialogInterface.OnCancelListener {
    public final PushSubscribeScreen screen;

    public PushSubscribeCancelListener(PushSubscribeScreen pushSubscribeScreen) {
        this.screen = pushSubscribeScreen;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        PushNotificationManager pushNotificationManager = this.screen.notificationManager;
        if (pushNotificationManager != null) {
            pushNotificationManager.task.cancel(null);
        }
    }
}
