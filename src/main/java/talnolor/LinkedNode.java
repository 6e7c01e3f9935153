/*
 * Abstract linked node; each new node's priority starts at the application's default value.
 */
package talnolor;

public abstract class LinkedNode {

    public int priority;
    public LinkedNode next;

    public LinkedNode() {
        this.priority = AppContext.getInstance().getDefaultPriority();
    }

    public abstract LinkedNode createNext();

    public abstract void attach(LinkedNode node);
}
