/*
 * Holds up to childCount layout widgets in children. When attaching, it first registers every
 * child once in the collision state's members and then collects dependencies for each child in
 * order.
 */
package talnolor;

import java.util.ArrayList;

public class CompositeLayer extends LayoutWidget implements WidgetHelper {
    public LayoutWidget[] children = new LayoutWidget[4];
    public int childCount = 0;

    @Override
    public void updateConstraints() {
    }

    /**
     * The two loops run in sequence, so every sibling is already a member before
     * DependencyFinder.collect sees the first child.
     */
    public final void attachChildren(int rotation, WidgetCollection collisionState, ArrayList results) {
        for (int i = 0; i < this.childCount; i++) {
            LayoutWidget child = this.children[i];
            if (!collisionState.members.contains(child)) {
                collisionState.members.add(child);
            }
        }
        for (int i = 0; i < this.childCount; i++) {
            LayoutWidget child = this.children[i];
            DependencyFinder.collect(child, rotation, results, collisionState);
        }
    }
}
