package talnolor;

import android.content.Context;

/** The context whose resources the kids navigation's texts are taken from. */
public final class ResourceHolder {
    public final Context context;

    public ResourceHolder(Context context) {
        this.context = context;
    }
}
