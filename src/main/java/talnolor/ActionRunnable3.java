/*
 * Runs one of two deferred UI actions for a fragment, chosen by the int type given at
 * construction. Type 0 treats the owner as a PushCenterFragment and shows a confirm dialog titled
 * with the first argument; its OK button hands the second argument, a PushAbo, to a
 * PushEntryConfirmListener. Any other type binds a SettingsScreen.ButtonEntry to a SettingsButton.
 */
package talnolor;

import de.talnolor.android.R;
import de.talnolor.ui.view.SettingsButton;

public final class ActionRunnable3 implements Runnable {
    public final Object argument;
    public final BaseScreenFragment owner;
    public final Object secondArgument;
    public final int type;

    public ActionRunnable3(BaseScreenFragment baseScreenFragment, Object obj, Object obj2, int i) {
        this.type = i;
        this.owner = baseScreenFragment;
        this.argument = obj;
        this.secondArgument = obj2;
    }

    @Override
    public final void run() {
        int i = this.type;
        Object obj = this.secondArgument;
        Object obj2 = this.argument;
        BaseScreenFragment baseScreenFragment = this.owner;
        // Every type other than 0 takes the default branch, and the casts throw ClassCastException
        // if the arguments don't match the chosen type.
        switch (i) {
            case 0:
                PushCenterFragment pushCenterFragment = (PushCenterFragment) baseScreenFragment;
                String title = (String) obj2;
                PushAbo entry = (PushAbo) obj;
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(pushCenterFragment.requireContext());
                builder.setTitle(title);
                builder.setPositiveButton(R.string.haf_ok, new PushEntryConfirmListener(pushCenterFragment, entry));
                // A null listener means Cancel only dismisses the dialog.
                builder.setNegativeButton(R.string.haf_cancel, null);
                builder.show();
                return;
            default:
                SettingsScreen.bindEntry((SettingsScreen.ButtonEntry) obj2, (SettingsButton) obj);
                return;
        }
    }
}
