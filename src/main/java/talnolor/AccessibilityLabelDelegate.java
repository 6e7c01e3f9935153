/*
 * Points the host view's accessibility node at the EditText inside an ErasableEditText as its
 * label.
 */
package talnolor;

import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.EditText;
import de.talnolor.ui.view.ErasableEditText;

public final class AccessibilityLabelDelegate extends View.AccessibilityDelegate {
    public final ErasableEditText delegateOwner;

    public AccessibilityLabelDelegate(ErasableEditText delegateOwner) {
        this.delegateOwner = delegateOwner;
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
        // Calling super first fills the default node info; the label is added on top of it, and is
        // skipped when the field has no EditText.
        super.onInitializeAccessibilityNodeInfo(host, info);
        EditText labelView = delegateOwner.getEditText();
        if (labelView != null) {
            info.setLabeledBy(labelView);
        }
    }
}
