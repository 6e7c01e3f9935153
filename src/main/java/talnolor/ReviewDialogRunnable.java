/*
 * Finishes setting up the host activity's navigation and window, then may show a smart review
 * dialog. It marks a review as in progress, prepares navigation, flags a recreate on tablets, and
 * fills in the default and current screen where they are unset. The dialog appears only when the
 * Play Store is available, the review database is present, its conditions are met, and the
 * SMARTREVIEW_AS_DIALOG flag is on. Dismissing the dialog goes to the review callbacks.
 */
package talnolor;

import de.talnolor.app.MainConfig;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;

import androidx.appcompat.app.AlertDialog;

import de.talnolor.android.R;
import de.talnolor.reviews.view.SmartReviewView;
import de.talnolor.utils.AppUtils;

public final class ReviewDialogRunnable implements Runnable {

    public final BaseActivity.Host host;
    public final ReviewManager dialogData;

    public ReviewDialogRunnable(BaseActivity.Host host, ReviewManager dialogData) {
        this.host = host;
        this.dialogData = dialogData;
    }

    @Override
    public void run() {
        BaseActivity activity = host.activity;
        activity.reviewInProgress = true;
        activity.prepareNavigation();
        if (activity.isTablet()) {
            activity.needsRecreate = true;
        }
        // Each of the two screens falls back to BaseActivity.defaultScreen only if it is still
        // null, so an existing screen is kept.
        if (activity.navigation.defaultScreen == null) {
            activity.navigation.defaultScreen = BaseActivity.defaultScreen();
        }
        if (activity.navigation.getCurrentScreen() == null) {
            activity.navigation.setCurrentScreen(BaseActivity.defaultScreen());
        }
        activity.getWindow().getDecorView().setBackgroundResource(R.drawable.haf_background_window);

        ReviewManager params = dialogData;
        SQLiteDatabase database;
        // The database is read into a local inside the condition, so it is null-checked before the
        // conditions are evaluated against it. Short-circuiting skips the later checks once one
        // fails.
        boolean showReview = AppUtils.isPlayStoreAvailable(params.context)
                && (database = params.database) != null && params.conditions.areMet(database);
        if (showReview) {
            boolean asDialog = MainConfig.instance.getBoolean("SMARTREVIEW_AS_DIALOG", false);
            // With the flag off, nothing is shown here even when all the review conditions pass.
            if (asDialog) {
                ReviewCallbacks callbacks = new ReviewCallbacks(params);
                SmartReviewView reviewView = (SmartReviewView) LayoutInflater.from(activity).inflate(R.layout.haf_view_smart_review_dialog, null);
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setView(reviewView);
                builder.setOnDismissListener(new DismissListener(callbacks));
                AlertDialog dialog = builder.create();
                // The state listener wraps the dialog, so the dialog has to be created before it
                // is attached and before the dialog is shown.
                reviewView.setStateChangedListener(new StateChangeListener(dialog));
                dialog.show();
            }
        }
    }

}
