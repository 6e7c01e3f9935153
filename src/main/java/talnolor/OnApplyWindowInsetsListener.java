package talnolor;

import android.view.View;

public interface OnApplyWindowInsetsListener {
    /**
     * Called with the view and the insets it is about to handle; returns the resulting insets.
     */
    public WindowInsetsData onApplyWindowInsets(View v, WindowInsetsData insets);
}
