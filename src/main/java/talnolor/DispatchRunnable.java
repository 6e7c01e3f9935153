package talnolor;

import android.os.Bundle;

import de.talnolor.android.R;
import de.talnolor.app.dataflow.FragmentResultManager;
import de.talnolor.utils.PerlUpdater;

/**
 * Kind 0 finishes a push subscription screen; any other kind runs one PerlUpdater step.
 */
public final class DispatchRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public DispatchRunnable(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void run() {
        int i = this.kind;
        Object obj = this.target;
        switch (i) {
            case 0:
                PushSubscribeScreen pushSubscribeScreen = ((SubscribeResultCallback) obj).screen;
                pushSubscribeScreen.preferences.dismiss();
                // requireActivity throws when the fragment is not attached, so the snackbar is
                // shown only while it is still added.
                if (pushSubscribeScreen.isAdded()) {
                    PushViewUtils.showPushSaveSnackbar(pushSubscribeScreen.requireActivity().findViewById(R.id.content_frame), pushSubscribeScreen.viewModel.isEditMode);
                }
                FragmentNavigationUtils.getNavController(pushSubscribeScreen).goBack();
                // An empty result bundle is dispatched under the trigger key, and only when the
                // screen was opened with one.
                if (pushSubscribeScreen.subscriptionTrigger != null) {
                    FragmentResultManager.INSTANCE.dispatchResult(new Bundle(), pushSubscribeScreen.subscriptionTrigger);
                    return;
                }
                return;
            default:
                ((PerlUpdater) obj).updateAndScheduleNext();
                return;
        }
    }
}
