/*
 * Hands dropped clip data to a view's content receiver as a drag-and-drop payload, choosing the
 * ContentInfoCompat builder by platform level 31. For text views it first moves the cursor to the
 * drop point so the content is inserted there. Both methods report the drop as handled.
 */
package talnolor;

import android.app.Activity;
import android.content.ClipData;
import android.os.Build;
import android.text.Selection;
import android.text.Spannable;
import android.view.DragEvent;
import android.view.View;
import android.widget.TextView;

public final class DragDropHelper {
    public static boolean handleDropOnTextView(DragEvent dragEvent, TextView textView, Activity activity) {
        // Requesting drag-and-drop permissions grants access to content URIs in the clip that come
        // from another app.
        activity.requestDragAndDropPermissions(dragEvent);
        int offsetForPosition = textView.getOffsetForPosition(dragEvent.getX(), dragEvent.getY());
        // The batch edit groups the caret move and the insertion; the finally block ends it even
        // if receiving the content throws.
        textView.beginBatchEdit();
        try {
            Selection.setSelection((Spannable) textView.getText(), offsetForPosition);
            ClipData clipData = dragEvent.getClipData();
            // source 3: drag and drop
            ViewCompat.receiveContent(textView, (Build.VERSION.SDK_INT >= 31 ? new ContentInfoCompat.Api31Builder(clipData, 3) : new ContentInfoCompat.CompatBuilder(clipData, 3)).build());
            return true;
        } finally {
            textView.endBatchEdit();
        }
    }

    public static boolean handleDropOnView(DragEvent dragEvent, View view, Activity activity) {
        activity.requestDragAndDropPermissions(dragEvent);
        ClipData clipData = dragEvent.getClipData();
        ViewCompat.receiveContent(view, (Build.VERSION.SDK_INT >= 31 ? new ContentInfoCompat.Api31Builder(clipData, 3) : new ContentInfoCompat.CompatBuilder(clipData, 3)).build());
        return true;
    }
}
