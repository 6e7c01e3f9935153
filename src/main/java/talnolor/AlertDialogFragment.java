/*
 * Serves a dialog from a DialogFragment. onCreateDialog returns a preset dialog when one is set;
 * otherwise it builds an empty AlertDialog once and reuses it. Cancellation is passed on to an
 * optional listener.
 */
package talnolor;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import com.google.android.gms.common.internal.Preconditions;

public class AlertDialogFragment extends DialogFragment {

    public DialogInterface.OnCancelListener cancelListener;
    public AlertDialog alertDialog;
    public Dialog dialog;

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        DialogInterface.OnCancelListener cancelListener = this.cancelListener;
        if (cancelListener != null) {
            cancelListener.onCancel(dialogInterface);
        }
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = this.dialog;
        if (dialog != null) {
            return dialog;
        } else {
            // Only the AlertDialog path turns off the fragment's own showing of the dialog; the
            // preset-dialog path leaves that setting as it was.
            setShowsDialog(false);
            if (alertDialog == null) {
                Context context = getContext();
                // Fails with NullPointerException when the fragment has no context, for example
                // before it is attached.
                Preconditions.checkNotNull(context);
                alertDialog = new AlertDialog.Builder(context).create();
            }
            return alertDialog;
        }
    }

    @Override
    public final void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
    }
}
