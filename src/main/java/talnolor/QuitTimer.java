package talnolor;

import android.os.CountDownTimer;

/**
 * A second back press quits only within this time; afterwards back asks again.
 */
public final class QuitTimer extends CountDownTimer {
    public final BaseActivity activity;

    public QuitTimer(BaseActivity activity) {
        super(2000L, 2000L);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        activity.quitPending = false;
        if (activity.quitToast != null) {
            activity.quitToast.cancel();
            activity.quitToast = null;
        }
    }
}
