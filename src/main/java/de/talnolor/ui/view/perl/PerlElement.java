package de.talnolor.ui.view.perl;

/**
 * One element of a drawn line of perls; it is linked to the element above it, so the line runs on
 * from one element to the next.
 */
public abstract class PerlElement {
    protected PerlElement previous;

    public void setPrevious(PerlElement previous) {
        this.previous = previous;
    }
}
