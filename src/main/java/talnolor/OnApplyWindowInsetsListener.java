package talnolor;

import android.view.View;
import androidx.core.view.WindowInsetsCompat;

public interface OnApplyWindowInsetsListener {
    /**
     * Called with the view and the insets it is about to handle; returns the resulting insets.
     */
    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets);
}
