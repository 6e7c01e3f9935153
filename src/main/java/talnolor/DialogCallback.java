/*
 * Closes the dialog tied to a fragment's pending request and clears that request. On failure it
 * shows the error text as a toast; on success it opens the planner screen for the fragment's
 * current selection.
 */
package talnolor;

import de.talnolor.utils.JavaResultCallback;
import de.talnolor.utils.UiUtils;
import kotlin.Unit;

public final class DialogCallback implements JavaResultCallback {
    public final ContentFragment fragment;
    public final androidx.appcompat.app.AlertDialog dialog;

    public DialogCallback(ContentFragment contentFragment, androidx.appcompat.app.AlertDialog dialog) {
        this.fragment = contentFragment;
        this.dialog = dialog;
    }

    @Override
    public final void onFailure(Throwable th) {
        this.dialog.dismiss();
        // Both outcomes clear pendingRequest, so after either one the fragment holds no
        // outstanding request.
        this.fragment.pendingRequest = null;
        UiUtils.showToast(this.fragment.requireContext(), th.getMessage(), 1);
    }

    @Override
    public final void onSuccess(Object result) {
        Unit unit = (Unit) result;
        this.dialog.dismiss();
        this.fragment.pendingRequest = null;
        this.fragment.navigator.show(PlannerFragments.createPlannerFragment(this.fragment.selection, false), 7);
    }
}
