/*
 * Resumes a suspended coroutine with false when the dialog is cancelled, so a cancel reads as a
 * negative answer to whoever awaits it.
 */
package talnolor;

import android.content.DialogInterface;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CancellableContinuation;

public final class CancelResumeListener implements DialogInterface.OnCancelListener {
    public final Continuation<Boolean> continuation;

    public CancelResumeListener(CancellableContinuation continuation) {
        this.continuation = continuation;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        this.continuation.resumeWith(Boolean.FALSE);
    }
}
