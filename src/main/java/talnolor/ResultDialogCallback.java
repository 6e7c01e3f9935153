package talnolor;

import android.os.Bundle;
import android.view.View;

import de.talnolor.android.R;
import de.talnolor.app.dataflow.FragmentResultManager;
import android.app.ProgressDialog;

/**
 * Closes the progress dialog, goes back one screen and sends an empty result to whoever requested
 * one.
 */
public final class ResultDialogCallback extends ResultFragment.DialogCallback {
    public final ResultFragment fragment;

    public ResultDialogCallback(ResultFragment resultFragment, ProgressDialog progressDialog) {
        resultFragment.super(progressDialog);
        this.fragment = resultFragment;
    }

    @Override
    public final void onComplete() {
        dialog.dismiss();
        ResultFragment resultFragment = this.fragment;
        View findViewById = resultFragment.requireActivity().findViewById(R.id.content_frame);
        // Moves the anchor to the content frame before navigating back.
        ViewUtils2.updateAnchor(findViewById, resultFragment.binding.anchorView);
        FragmentNavigationUtils.getNavController(resultFragment).navigateBack();
        String requestKey = resultFragment.requestKey;
        // Nothing is sent when no request key was given.
        if (requestKey != null) {
            FragmentResultManager.INSTANCE.dispatchResult(new Bundle(), requestKey);
        }
    }
}
