package de.talnolor.app.menu.entries;

import android.app.PendingIntent;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

import de.talnolor.style.R;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * <b>Expandable Entries</b> contain a list of <i>NonExpandableEntries</i> and are used to display a collapsed or
 * expanded version of a group of entries. Changing the expand state or the children creates a new entry object.
 */
public class ExpandableEntry extends NavigationMenuEntry implements IconizedMenuEntry, TextualMenuEntry, ClickableMenuEntry {

        /**
         * The fields are final; toggleExpand and updateChildren return new entries rather than
         * changing this one.
         */
        public final int titleRes;
        public final int titleColorRes;
        public final boolean expanded;
        public final List<NonExpandableEntry> children;
        public final boolean clickable;

        public final int iconRes;
        public final int collapsedIndicatorRes;
        public final int expandedIndicatorRes;
        public final PendingIntent onClickIntent;

        /**
         * Creates a new expandable Entry.
         *
         * @param tag The tag string used for identifying the menu entry.
         * @param priority  the priority of the menu entry used for sorting all drawer entries. Lower values will move
         *                  the entry up in the list.
         * @param backgroundResourceId the resource id for the background drawable, or 0 for the default background.
         * @param titleResourceId the resource id for the displayed title of the entry. Needs to be a string resource.
         * @param expanded {@code true} if entry should display itself in an expanded state,
         *                             {@linkplain #getChildren() including all its children}.
         * @param iconRes icon resource id that is displayed next to entry title.
         * @param collapsedIndicatorRes icon resource id that is drawn on the right side of the entry if the entry is
         *                              collapsed.
         * @param expandedIndicatorRes icon resource id that is drawn on the right side of the entry if the entry is
         *                             expanded.
         * @param children  A list of children that are displayed below this one if {@link #isExpanded() the entry is
         *                  expanded}.
         */
        public ExpandableEntry(String tag,
                        int priority,
                        int backgroundResourceId,
                        int titleResourceId,
                        int titleColorRes,
                        boolean expanded,
                        int iconRes,
                        int collapsedIndicatorRes,
                        int expandedIndicatorRes,
                        List<NonExpandableEntry> children,
                        PendingIntent onClickIntent,
                        boolean clickable) {
            super(tag, priority, backgroundResourceId);
            this.titleRes = titleResourceId;
            this.titleColorRes = titleColorRes;
            this.expanded = expanded;
            this.iconRes = iconRes;
            this.collapsedIndicatorRes = collapsedIndicatorRes;
            this.expandedIndicatorRes = expandedIndicatorRes;
            // The list is stored as given, not copied, so later changes by the caller show through
            // here.
            this.children = children;
            this.onClickIntent = onClickIntent;
            this.clickable = clickable;
        }

        public List<NonExpandableEntry> getChildren() {
            // Callers get a copy, so changes to the returned list never reach this entry's
            // children.
            return new ArrayList<>(children);
        }

        public Drawable getExpandIndicator(Context context) {
            // Picks the indicator for the current state. Unlike getIcon there is no check for 0,
            // so both indicator resources must be set.
            int indicatorRes = isExpanded()
                    ? expandedIndicatorRes
                    : collapsedIndicatorRes;
            return ContextCompat.getDrawable(context, indicatorRes);
        }

        @Override
        public Drawable getIcon(Context context) {
            // An iconRes of 0 means no icon and gives null.
            return iconRes == 0 ? null : ContextCompat.getDrawable(context, iconRes);
        }

        @Override
        public PendingIntent getOnClickIntent() {
            return onClickIntent;
        }

        @Override
        public CharSequence getTitle(Context context) {
            return context.getText(titleRes);
        }

        @Override
        public ColorStateList getTitleTextColor(Context context) {
            // A titleColorRes of 0 selects the drawer's default text color.
            return ContextCompat.getColorStateList(context, (titleColorRes == 0) ? R.color.haf_drawer_text : titleColorRes);
        }

        @Override
        public boolean isClickable() {
            return clickable;
        }

        public boolean isExpanded() {
            return expanded;
        }

        public ExpandableEntry toggleExpand() {
            // Returns a copy with the expand state flipped; tag, priority and the same children
            // list carry over.
            return new ExpandableEntry(getTag(),
                    getPriority(),
                    backgroundIconRes,
                    titleRes,
                    titleColorRes,
                    !expanded,
                    iconRes,
                    collapsedIndicatorRes,
                    expandedIndicatorRes,
                    children,
                    onClickIntent,
                    clickable);
        }

        public ExpandableEntry updateChildren(List<NonExpandableEntry> children) {
            // Returns a copy holding the given children and keeping the current expand state.
            return new ExpandableEntry(getTag(),
                    getPriority(),
                    backgroundIconRes,
                    titleRes,
                    titleColorRes,
                    expanded,
                    iconRes,
                    collapsedIndicatorRes,
                    expandedIndicatorRes,
                    children,
                    onClickIntent,
                    clickable);
        }
    }
