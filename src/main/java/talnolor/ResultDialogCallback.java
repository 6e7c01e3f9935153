/*
 * Completes a push form save: it dismisses the progress dialog, shows a saved snackbar, navigates
 * back and, if the fragment has a request key, sends an empty result under it.
 */
package talnolor;

import android.os.Bundle;
import android.view.View;

import de.talnolor.android.R;
import de.talnolor.app.dataflow.FragmentResultManager;
import android.app.ProgressDialog;

public final class ResultDialogCallback extends PushFragment.LoadingCallback {
    public final PushFragment fragment;

    public ResultDialogCallback(PushFragment resultFragment, ProgressDialog progressDialog) {
        // The qualified super call ties the inner LoadingCallback to this fragment instance.
        resultFragment.super(progressDialog);
        this.fragment = resultFragment;
    }

    @Override
    public final void onSuccess() {
        dialog.dismiss();
        PushFragment resultFragment = this.fragment;
        View findViewById = resultFragment.requireActivity().findViewById(R.id.fragment_container);
        // The saved note goes on the content frame, which stays when the form is left.
        ViewUtils2.INSTANCE.showPushSaveSnackbar(findViewById, resultFragment.viewModel.isEditMode());
        // Navigation comes before dispatch. The bundle is empty, so listeners learn only that the
        // key fired.
        FragmentNavigationUtils.getNavController(resultFragment).goBack();
        String requestKey = resultFragment.subscriptionTrigger;
        if (requestKey != null) {
            FragmentResultManager.INSTANCE.dispatchResult(new Bundle(), requestKey);
        }
    }
}
