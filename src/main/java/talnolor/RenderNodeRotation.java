/*
 * Sets a RenderNode's rotation about the Z axis, in degrees.
 */
package talnolor;

import android.graphics.RenderNode;

public final class RenderNodeRotation {
    public static void setRotation(RenderNode node, float rotation)
    {
        node.setRotationZ(rotation);
    }
}
