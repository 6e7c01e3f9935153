/*
 * Turns on a compositing layer for a RenderNode, with no Paint.
 */
package talnolor;

import android.graphics.RenderNode;

public final class RenderNodeLayerUtils {
    public static void enableCompositingLayer(RenderNode renderNode) {
        renderNode.setUseCompositingLayer(true, null);
    }
}
