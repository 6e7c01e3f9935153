/*
 * The base type for entries without children, which is the element type of ExpandableEntry's child
 * list.
 */
package de.talnolor.app.menu.entries;

public abstract class NonExpandableEntry extends NavigationMenuEntry {

    protected NonExpandableEntry() {
        super(null, 0, 0);
    }

    public NonExpandableEntry(String tag, int priority, int backgroundResourceId) {
        super(tag, priority, backgroundResourceId);
    }

}
