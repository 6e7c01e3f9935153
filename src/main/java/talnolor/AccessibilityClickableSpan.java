/*
 * A clickable text span that, when tapped, does not act itself. It runs the given accessibility
 * action on the host's node and passes its own span id in a Bundle.
 */
package talnolor;

import android.os.Bundle;
import android.text.style.ClickableSpan;
import android.view.View;

public final class AccessibilityClickableSpan extends ClickableSpan {

    public final int spanId;
    public final AccessibilityHost host;
    public final int actionId;

    public AccessibilityClickableSpan(int spanId, AccessibilityHost host, int actionId) {
        this.spanId = spanId;
        this.host = host;
        this.actionId = actionId;
    }

    @Override
    public void onClick(View widget) {
        Bundle arguments = new Bundle();
        // The node action reads the span id from this key.
        arguments.putInt("ACCESSIBILITY_CLICKABLE_SPAN_ID",
                spanId);
        host.nodeInfo.performAction(actionId, arguments);
    }
}
