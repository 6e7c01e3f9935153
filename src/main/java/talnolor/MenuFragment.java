package talnolor;

import android.view.View;

import de.talnolor.android.R;

/** Access to the menu button that screens with their own title bar carry. */
public final class MenuFragment {
    private MenuFragment() {
    }

    /** The menu button inside the title bar, or null without a title bar. */
    public static View findMenuButton(View titleBar) {
        return titleBar == null ? null : titleBar.findViewById(R.id.button_title_menu);
    }
}
