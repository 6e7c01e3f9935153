/*
 * Turns off a given RenderNode's compositing layer and passes no paint.
 */
package talnolor;

import android.graphics.RenderNode;

public final class RenderNodeCompat {

    public static void disableCompositingLayer(RenderNode node) {
        node.setUseCompositingLayer(false, null);
    }
}
