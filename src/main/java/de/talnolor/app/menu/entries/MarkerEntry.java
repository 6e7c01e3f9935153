package de.talnolor.app.menu.entries;

import android.app.PendingIntent;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Default entry that also carries a badge state and a highlight flag; both are changed only by
 * making a copy.
 */
public class MarkerEntry extends DefaultEntry {

    /**
     * Defines three possible values for the badge's state.
     *
     * {@link #BADGE_READ} is used to indicate that the data behind this entry isn't new to the user.
     * {@link #BADGE_UNREAD} is used to indicate that the data behind this entry is new to the user.
     * {@link #BADGE_OFF} is used to indicate that no badge is drawn.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface BadgeState {
    }

    /**
     * Indicates "read" state for the {@link MarkerEntry}'s {@linkplain #getBadgeState() badge}.
     */
    public static final int BADGE_READ = 2;
    /**
     * Indicates "unread" state for the {@link MarkerEntry}'s {@linkplain #getBadgeState() badge}.
     */
    public static final int BADGE_UNREAD = 1;
    /**
     * Inidicates not to draw an badge on this {@link MarkerEntry}.
     */
    public static final int BADGE_OFF = 3;

    /**
     * Not checked in the constructor; any int is accepted, although only BADGE_READ, BADGE_UNREAD
     * and BADGE_OFF are documented.
     */
    @BadgeState
    public final int mBadgeState;
    /**
     * Determines if the entry should be displayed in an highlighted state.
     */
    public final boolean mHighlighted;

    /**
     * Creates new marked entry.
     *
     * @param tag                  The tag string used for identifying the menu entry.
     * @param priority             the priority of the menu entry used for sorting all drawer entries. Lower values
     *                             will
     *                             move
     *                             the entry up in the list.
     * @param backgroundResourceId the resource id for the background drawable, or 0 for the default background.
     * @param titleResourceId      the resource id for the displayed title of the entry. Needs to be a string resource.
     * @param titleColorRes        the resource id of the color for the displayed title, or 0 for the default text
     *                             color.
     * @param iconRes              icon resource id that is displayed next to entry title.
     * @param onClickIntent        the pending intent to be launched on click to the entry.
     * @param clickable            {@code true} if this entry is clickable, {@code false} if it is read-only.
     * @param badgeState           one of {@link #BADGE_READ}, {@link #BADGE_UNREAD} or {@link #BADGE_OFF}.
     * @param highlighted          {@code true} if this entry should be displayed in a highlighted state,
     *                             {@code false} if no highlighting should be used.
     */
    public MarkerEntry(String tag, int priority, int backgroundResourceId, int titleResourceId, int titleColorRes, int iconRes, PendingIntent onClickIntent, boolean clickable, @BadgeState int badgeState, boolean highlighted) {
        // Everything except the badge and highlight state is handled by DefaultEntry.
        super(tag, priority, backgroundResourceId, titleResourceId, titleColorRes, iconRes, onClickIntent, clickable);
        mBadgeState = badgeState;
        mHighlighted = highlighted;
    }

    /**
     * Gets if the entry should be displayed in an highlighted state.
     *
     * @return {@code true} if this entry should be displayed in a highlighted state,
     * {@code false} if no highlighting should be used.
     *
     * @see #activateHighlighting(boolean)
     */
    public boolean isHighlighted() {
        return mHighlighted;
    }

    /**
     * Gets the state of this entry's badge. One of: <ul> <li>{@link #BADGE_READ}</li> <li>{@link #BADGE_UNREAD}</li>
     * <li>{@link #BADGE_OFF}</li> </ul>
     *
     * @return one of {@link #BADGE_READ}, {@link #BADGE_UNREAD} or {@link #BADGE_OFF}.
     *
     * @see #setBadgeState(int)
     */
    @BadgeState
    public int getBadgeState() {
        return mBadgeState;
    }

    /**
     * Returns a copy of this entry where the newly created entry is configured to display a badge specified by
     * {@code badgeState}.
     *
     * @param badgeState one of {@link #BADGE_READ}, {@link #BADGE_UNREAD} or {@link #BADGE_OFF} to be used for the
     *                   entry's badge.
     * @return a copy of {@code this} that is configured to display a badge specified by {@code badgeState}.
     */
    public MarkerEntry setBadgeState(@BadgeState int badgeState) {
        // Copies every other field, including the current highlight state, so only the badge
        // changes.
        return new MarkerEntry(getTag(),
                getPriority(),
                backgroundIconRes,
                titleRes,
                titleColorRes,
                iconRes,
                onClickIntent,
                clickable,
                badgeState,
                mHighlighted);
    }

    /**
     * Returns a copy of this entry where the newly created entry is configured to display a highlighting of specified
     * by {@code highlighted}.
     *
     * @param highlighted {@code true} to activate a highlighting of the newly created entry, {@code false} to deactivate
     *                    it.
     * @return a copy of {@code this} that is configured render itself in a highlighted state depending on
     * {@code highlighted}.
     */
    public MarkerEntry activateHighlighting(boolean highlighted) {
        // Copies every other field, including the current badge state, so only the highlight
        // changes.
        return new MarkerEntry(getTag(),
                getPriority(),
                backgroundIconRes,
                titleRes,
                titleColorRes,
                iconRes,
                onClickIntent,
                clickable,
                mBadgeState,
                highlighted);
    }
}
