/*
 * Exposes ConcatAdapter's default Config as a shared constant.
 */
package talnolor;

import androidx.recyclerview.widget.ConcatAdapter.Config;

public final class Defaults {
    public static final Config DEFAULT_CONFIG = Config.DEFAULT;
}
