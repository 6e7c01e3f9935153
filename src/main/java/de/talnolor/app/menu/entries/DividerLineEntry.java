/*
 * A separator entry that carries only a line colour; its background id is fixed at 0, so the base
 * class falls back to the default drawer background.
 */
package de.talnolor.app.menu.entries;

import android.content.res.ColorStateList;

public class DividerLineEntry extends NonExpandableEntry {

    public final ColorStateList lineColor;

    public DividerLineEntry(String tag, int priority, ColorStateList color) {
        super(tag, priority, 0);
        this.lineColor = color;
    }

    public ColorStateList getLineColor() {
        return lineColor;
    }

}
