/*
 * Creates an icon selector for a given context and host fragment.
 */
package talnolor;

import android.content.Context;

import androidx.fragment.app.Fragment;

public interface IconSelectorFactory {
    IconSelector create(Context context, Fragment host);
}
