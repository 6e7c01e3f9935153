/*
 * Shows an in-app review prompt with a positive button and a close button, inflated under a theme
 * picked from config. Either button moves `state` from 16 to 8, notifies the optional listener
 * once and calls `reviewManager.onPromptDismissed()`. The positive button first opens the app's
 * store page through the hosting activity, which it finds by walking the context wrapper chain.
 * `state` is the only state the two listeners share.
 */
package de.talnolor.reviews.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.appcompat.view.ContextThemeWrapper;

import de.talnolor.android.R;
import de.talnolor.tracking.Webbug;
import de.talnolor.utils.AppUtils;

import de.talnolor.app.MainConfig;
import talnolor.ReviewManager;

public class SmartReviewView extends RelativeLayout {

    public Button positiveButton;

    public ImageButton closeButton;

    public ReviewManager reviewManager;

    public OnStateChangedListener stateChangedListener;

    // 16 while the prompt is open, 8 once it has been handled
    public int state = 16;

    /**
     * The incoming context is wrapped in ThemedSmartReviewContext before `super`, so the layout
     * inflated below picks up the dark or light review style. In edit mode no ReviewManager is
     * looked up.
     */
    public SmartReviewView(Context context, AttributeSet attrs) {
        super(new ThemedSmartReviewContext(context), attrs, 0);
        if (!isInEditMode()) {
            reviewManager = ReviewManager.getInstance(getContext());
        }
        LayoutInflater.from(getContext()).inflate(R.layout.haf_view_smart_review, this, true);
        positiveButton = findViewById(R.id.button_smartreview_positive);
        closeButton = findViewById(R.id.button_smartreview_close);
        // The buttons are null-checked, so a layout without one of these ids still inflates and
        // simply wires fewer clicks.
        if (positiveButton != null) {
            positiveButton.setOnClickListener(new PositiveClickListener());
        }
        if (closeButton != null) {
            closeButton.setOnClickListener(new CloseClickListener());
        }
    }

    public void setStateChangedListener(OnStateChangedListener listener) {
        stateChangedListener = listener;
    }

    /**
     * Handles the positive button; only state 16 does work, and it opens the store page before the
     * prompt is marked as handled.
     */
    public final class PositiveClickListener implements OnClickListener {

        @Override
        public final void onClick(View v) {
            switch (state) {
                case 16:
                    Webbug.trackEvent("smartratings-willrate-pressed");
                    // Unwrap the context to find the hosting activity
                    Context context = getContext();
                    Activity activity = null;
                    while (context instanceof ContextWrapper) {
                        if (context instanceof Activity) {
                            activity = (Activity) context;
                            break;
                        }
                        context = ((ContextWrapper) context).getBaseContext();
                    }
                    if (activity != null) {
                        AppUtils.openPlayStoreForApp(activity, activity.getPackageName(), true);
                    }
                    break;
                case 8:
                    // An already handled prompt returns here, so a second positive click neither
                    // notifies the listener nor dismisses again.
                    return;
                default:
                    throw new IllegalArgumentException("Illegal value for state: " + state);
            }
            // The listener is told only on the real change from 16 to 8, never for a repeat.
            if (8 != state) {
                state = 8;
                if (stateChangedListener != null) {
                    stateChangedListener.onStateChanged();
                }
            }
            reviewManager.onPromptDismissed();
        }
    }

    /**
     * Unlike the positive button, this runs its dismissal call on every click, even when `state`
     * is already 8.
     */
    public final class CloseClickListener implements OnClickListener {

        @Override
        public final void onClick(View v) {
            if (8 != state) {
                state = 8;
                if (stateChangedListener != null) {
                    stateChangedListener.onStateChanged();
                }
            }
            reviewManager.onPromptDismissed();
        }
    }

    public static final class ThemedSmartReviewContext extends ContextThemeWrapper {

        public ThemedSmartReviewContext(Context base) {
            // The config flag defaults to true, so the dark review style applies unless it is
            // explicitly set to false.
            super(base, MainConfig.instance.getBoolean("SMARTREVIEW_STYLE_DARK", true)
                    ? R.style.HaConTheme_DarkSmartReviewStyle
                    : R.style.HaConTheme_LightSmartReviewStyle);
        }

    }

    /**
     * Called after `state` has switched to 8, from either button.
     */
    public interface OnStateChangedListener {

        void onStateChanged();

    }

}
