/*
 * When the dialog is cancelled, cancels the task held by the given PushNotificationManager by
 * calling cancel with a null argument.
 */
package talnolor;

import android.content.DialogInterface;

public final class DialogCancelListener implements DialogInterface.OnCancelListener {

    public final PushNotificationManager loadingState;

    public DialogCancelListener(PushNotificationManager loadingstate) {
        loadingState = loadingstate;
    }

    public final void onCancel(DialogInterface dialoginterface) {
        PushNotificationManager loadingstate = loadingState;
        int initialState = PushSubscribeScreen.INITIAL_STATE;
        loadingstate.task.cancel(null);
    }
}
