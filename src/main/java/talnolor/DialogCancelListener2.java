/*
 * Cancels the held coroutine scope, with no cause, when the dialog it listens to is cancelled.
 */
package talnolor;

import android.content.DialogInterface;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;

public final class DialogCancelListener2 implements DialogInterface.OnCancelListener {
    public final CoroutineScope job;

    public DialogCancelListener2(CoroutineScope taskScope) {
        this.job = taskScope;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        CoroutineScopeKt.cancel(this.job, null);
    }
}
