/*
 * Packs one of several deferred UI actions into a single Runnable. The action is chosen by an
 * integer kind fixed at construction, and the stored target is cast to match it.
 */
package talnolor;

import android.os.Bundle;

import de.talnolor.android.R;
import de.talnolor.app.dataflow.FragmentResultManager;
import de.talnolor.utils.PerlUpdater;

/**
 * Kind 0 finishes a push subscription screen; kind 2
 * reports a paused navigation; any other kind runs one PerlUpdater step, or shows the settings'
 * tutorial. The target must match the kind or the cast throws.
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
        // There is no case 1, so kind 1 and every kind above 2 go straight to default. Kind 2 also
        // falls through to default when its target is not a NavigationListener.
        switch (i) {
            case 0:
                PushSubscribeScreen pushSubscribeScreen = ((SubscribeResultCallback) obj).screen;
                pushSubscribeScreen.preferences.dismiss();
                // requireActivity throws when the fragment is detached, so the snackbar is shown
                // only while the screen is still added.
                if (pushSubscribeScreen.isAdded()) {
                    ViewUtils2.INSTANCE.showPushSaveSnackbar(pushSubscribeScreen.requireActivity().findViewById(R.id.fragment_container), pushSubscribeScreen.viewModel.isEditMode());
                }
                FragmentNavigationUtils.getNavController(pushSubscribeScreen).goBack();
                // A result is dispatched only when a trigger key was given. The bundle sent is
                // always empty.
                if (pushSubscribeScreen.getSubscriptionTrigger() != null) {
                    FragmentResultManager.INSTANCE.dispatchResult(new Bundle(), pushSubscribeScreen.getSubscriptionTrigger());
                    return;
                }
                return;
            case 2:
                if (obj instanceof NavigationListener) {
                    ((NavigationListener) obj).onEvent(NavigationEvent.NAVIGATION_PAUSED);
                    return;
                }
            default:
                if (obj instanceof PerlUpdater) {
                    ((PerlUpdater) obj).updateAndScheduleNext();
                    return;
                }
                // This line is reached when the target is neither a NavigationListener (for kind
                // 2) nor a PerlUpdater.
                SettingsScreen fragment = (SettingsScreen) obj;
                SettingsScreen.trackEvent("tutorial");
                new TutorialDialog(fragment.getContext()).show();
                return;
        }
    }
}
