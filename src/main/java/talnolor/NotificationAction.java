/*
 * Holds one notification action's icon, title, intent, extras, remote inputs and flags, all filled
 * by the constructor; only icon, iconResId and enabled can change afterwards.
 */
package talnolor;

import android.app.PendingIntent;
import android.os.Bundle;

import androidx.core.graphics.drawable.IconCompat;

public final class NotificationAction {
    public IconCompat icon;
    @Deprecated
    public int iconResId;
    public boolean enabled;
    public final CharSequence title;
    public final PendingIntent actionIntent;
    public final Bundle extras;
    public final NotificationRemoteInput[] remoteInputs;
    public final boolean showsUserInterface;
    public final int semanticAction;
    public final boolean isContextual;
    public final boolean allowGeneratedReplies;

    /**
     * Only remoteInputs is stored; the flags are copied as given.
     */
    public NotificationAction(IconCompat iconCompat, CharSequence charSequence, PendingIntent pendingIntent, Bundle bundle, NotificationRemoteInput [] remoteInputs, NotificationRemoteInput [] extraRemoteInputs, boolean showsUserInterface, int semanticAction, boolean enabled, boolean isContextual, boolean allowGeneratedReplies) {
        this.enabled = true;
        this.icon = iconCompat;
        // an unknown type (-1) is resolved from the wrapped icon; resource icons (2) keep their id
        if (iconCompat != null && ((iconCompat.mType == -1 ? IconCompat.a.c(iconCompat.mObj1) : iconCompat.mType) == 2)) {
            // For example, an icon of type -1 whose wrapped object resolves to 2 still gets its
            // resource id copied here.
            this.iconResId = iconCompat.getResId();
        }
        this.title = NotificationBuilder.limitCharSequenceLength(charSequence);
        this.actionIntent = pendingIntent;
        // A null bundle becomes a new empty Bundle, so extras is never null.
        this.extras = bundle == null ? new Bundle() : bundle;
        this.remoteInputs = remoteInputs;
        this.showsUserInterface = showsUserInterface;
        this.semanticAction = semanticAction;
        this.enabled = enabled;
        this.isContextual = isContextual;
        this.allowGeneratedReplies = allowGeneratedReplies;
    }

}
