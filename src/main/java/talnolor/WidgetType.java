/*
 * Value type wrapping an int widget type code, with a readable name for the code and equality
 * based on the code alone.
 */
package talnolor;

public final class WidgetType {
    public final int type;

    public WidgetType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        int t = this.type;
        // Codes 0 to 6 map in order to the names from Button to DropdownList. Any other value,
        // such as 7 or -1, prints Unknown.
        return (t == 0 ? 1 : 0) != 0 ? "Button"
                : (t == 1 ? 1 : 0) != 0 ? "Checkbox"
                : (t == 2 ? 1 : 0) != 0 ? "Switch"
                : (t == 3 ? 1 : 0) != 0 ? "RadioButton"
                : (t == 4 ? 1 : 0) != 0 ? "Tab"
                : (t == 5 ? 1 : 0) != 0 ? "Image"
                : (t == 6 ? 1 : 0) != 0 ? "DropdownList"
                : "Unknown";
    }

    @Override
    public int hashCode() {
        // Consistent with equals, which also compares only the code.
        return Integer.hashCode(this.type);
    }

    @Override
    public boolean equals(Object obj) {
        return (obj instanceof WidgetType) && this.type == ((WidgetType) obj).type;
    }
}
