/*
 * A Runnable that removes the stored activity lifecycle callback from the stored Application when
 * it runs. The removal can therefore be posted and done later rather than at once.
 */
package talnolor;

import android.app.Application;

public final class ActivityCallbackUnregisterTask implements Runnable {
    public final Application owner;
    public final ActivityRestartHelper.ActivityCallback activityLifecycleCallbacks2;


    public ActivityCallbackUnregisterTask(Application application, ActivityRestartHelper.ActivityCallback activityCallback) {
        this.owner = application;
        this.activityLifecycleCallbacks2 = activityCallback;
    }

    @Override
    public final void run() {
        this.owner.unregisterActivityLifecycleCallbacks(this.activityLifecycleCallbacks2);
    }
}
