/*
 * Picks a follow-up task from the runtime type of the subscription and posts it on the fragment's
 * handler. Connection and journey subscriptions share ConnectionAboRunnable, interval ones get
 * IntervalAboRunnable and region ones get RegionAboRunnable. Any other type posts nothing. The
 * dispatcher only chooses and posts; the posted runnables do the actual work later on the
 * handler's thread.
 */
package talnolor;

import android.os.Handler;

import de.talnolor.data.ConnectionPushAbo;
import de.talnolor.data.IntervalPushAbo;
import de.talnolor.data.JourneyPushAbo;
import de.talnolor.data.RegionPushAbo;

public final class AboTypeDispatcher implements Runnable {
    public final PushAboDetailsFragment fragment;
    public final PushAbo abo;

    public AboTypeDispatcher(PushAboDetailsFragment pushAboDetailsFragment, PushAbo pushAbo) {
        this.fragment = pushAboDetailsFragment;
        this.abo = pushAbo;
    }

    @Override
    public final void run() {
        int i = PushAboDetailsFragment.INITIAL_STATE;
        PushAboDetailsFragment pushAboDetailsFragment = this.fragment;
        pushAboDetailsFragment.getClass();
        PushAbo pushAbo = this.abo;
        Handler handler = pushAboDetailsFragment.handler;
        // Connection and journey subscriptions both fall through to the post at the end.
        if (!(pushAbo instanceof ConnectionPushAbo) && !(pushAbo instanceof JourneyPushAbo)) {
            if (pushAbo instanceof IntervalPushAbo) {
                handler.post(new IntervalAboRunnable(pushAboDetailsFragment));
                return;
            } else if (pushAbo instanceof RegionPushAbo) {
                handler.post(new RegionAboRunnable(pushAboDetailsFragment));
                return;
            } else {
                // Unmatched subscription types return without posting anything.
                return;
            }
        }
        handler.post(new ConnectionAboRunnable(pushAboDetailsFragment));
    }
}
