package talnolor;

import java.util.ArrayList;
import java.util.List;

/**
 * Groups of rows that the user opens and closes one by one; each group tells who shows it when its
 * state changes.
 */
public final class ExpandableList {
    public final List<Group> groups = new ArrayList<>();

    public static final class Group {
        public boolean expanded;
        private Runnable onChanged;

        public Group(boolean expanded) {
            this.expanded = expanded;
        }

        public void setExpanded(boolean expanded) {
            this.expanded = expanded;
            if (onChanged != null) {
                onChanged.run();
            }
        }

        /** Run after each change of the state, e.g. to show or hide the group's rows. */
        public void setOnChanged(Runnable onChanged) {
            this.onChanged = onChanged;
        }
    }
}
