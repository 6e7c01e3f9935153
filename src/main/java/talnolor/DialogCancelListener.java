package talnolor;

import android.content.DialogInterface;

/**
 * Cancelling the dialog cancels the job that is loading.
 */
public final class DialogCancelListener implements DialogInterface.OnCancelListener {

    public final LoadingState loadingState;

    public DialogCancelListener(LoadingState loadingstate) {
        loadingState = loadingstate;
    }

    public final void onCancel(DialogInterface dialoginterface) {
        LoadingState loadingstate = loadingState;
        int initialState = PushSubscribeScreen.INITIAL_STATE;
        loadingstate.job.cancel();
    }
}
