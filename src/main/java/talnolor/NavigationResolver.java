package talnolor;

import android.content.Context;

/** Turns the sections of a connection into what a navigation page says about them. */
public abstract class NavigationResolver {
    public final Context context;

    protected NavigationResolver(Context context) {
        this.context = context;
    }
}
