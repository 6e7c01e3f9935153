/*
 * Performs one of two push-related UI steps for a PushActionCallback, chosen by type. Type 0
 * dismisses the subscribe screen's preferences and, only if that screen is still current, shows an
 * error dialog with the given message. Any other type fills the given ProgressDialog with the
 * delete-connection alert text, using the callback's fragment context, and shows it.
 */
package talnolor;

import android.content.Context;

import de.talnolor.android.R;
import android.app.ProgressDialog;

public final class DialogRunnable implements Runnable {
    public final Object payload;
    public final PushActionCallback target;
    public final int type;

    public DialogRunnable(PushActionCallback target, Object payload, int i) {
        this.type = i;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void run() {
        int i = this.type;
        Object obj = this.payload;
        PushActionCallback callback = this.target;
        switch (i) {
            case 0:
                PushErrorCallback errorCallback = (PushErrorCallback) callback;
                CharSequence message = (CharSequence) obj;
                PushSubscribeScreen fragment = errorCallback.fragment;
                // preferences is dismissed before the check, so it closes even when no error
                // dialog follows.
                fragment.preferences.dismiss();
                // If the nav controller's current fragment is another screen, the method returns
                // quietly, so no error dialog pops up over a screen the user has moved to.
                if (fragment == FragmentNavigationUtils.getNavController(fragment).getCurrentFragment()) {
                    androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(fragment.requireContext());
                    builder.setTitle(R.string.haf_error_push);
                    builder.setMessage(message);
                    builder.setNegativeButton(R.string.haf_cancel, null);
                    builder.show();
                    return;
                }
                return;
            default:
                ConnectionPushCallback connectionCallback = (ConnectionPushCallback) callback;
                ProgressDialog progressDialog = (ProgressDialog) obj;
                Context requireContext = connectionCallback.fragment.requireContext();
                int i2 = R.string.haf_pushdialog_delete_connection_alert;
                String string = requireContext.getString(i2);
                // The message is set before show, so the dialog opens with the alert text already
                // in place.
                progressDialog.setMessage(string);
                progressDialog.show();
                return;
        }
    }
}
