package talnolor;

import android.content.DialogInterface;

/**
 * Resumes the waiting continuation with false when the dialog is cancelled.
 */
public final class CancelResumeListener implements DialogInterface.OnCancelListener {
    public final os<Boolean> continuation;

    public CancelResumeListener(ps continuation) {
        this.continuation = continuation;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        this.continuation.resumeWith(Boolean.FALSE);
    }
}
