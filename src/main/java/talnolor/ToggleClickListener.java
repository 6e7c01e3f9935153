/*
 * Copies the toggle's checked state into the dialog's checked field when the toggle or its label
 * is clicked. Clicks on any other view are ignored.
 */
package talnolor;

import android.view.View;
import android.widget.CompoundButton;

public final class ToggleClickListener implements View.OnClickListener {
    public final TimeAdjustDialog dialog;

    public ToggleClickListener(TimeAdjustDialog timeAdjustDialog) {
        this.dialog = timeAdjustDialog;
    }

    @Override
    public final void onClick(View view) {
        TimeAdjustDialog timeAdjustDialog = this.dialog;
        CompoundButton toggle = timeAdjustDialog.toggle;
        // Compared by reference, so only these exact two view objects count.
        if (view == toggle || view == timeAdjustDialog.toggleLabel) {
            timeAdjustDialog.checked = toggle.isChecked();
        }
    }
}
