/*
 * Returns the view's content capture session through View.getContentCaptureSession, which exists
 * from API level 29.
 */
package talnolor;

import android.view.View;
import android.view.contentcapture.ContentCaptureSession;

public final class lm7 {
    public static ContentCaptureSession a(View view) {
        return view.getContentCaptureSession();
    }
}
