package talnolor;

import android.content.DialogInterface;

public final class DialogCancelListener2 implements DialogInterface.OnCancelListener {
    public final TaskScope job;

    public DialogCancelListener2(TaskScope taskScope) {
        this.job = taskScope;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        // Cancelling the dialog cancels the whole task scope, with no cause given.
        TaskScopes.cancel(this.job, null);
    }
}
