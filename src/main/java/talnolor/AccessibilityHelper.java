/*
 * Static helper that sets an accessibility record's source to a virtual child, identified by id,
 * of a root view.
 */
package talnolor;

import android.view.View;
import android.view.accessibility.AccessibilityRecord;

public final class AccessibilityHelper {

    public static void setSource(AccessibilityRecord record, View root, int viewId) {
        record.setSource(root, viewId);
    }
}
