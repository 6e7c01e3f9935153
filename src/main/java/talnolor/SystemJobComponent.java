/*
 * Holds the component name of the WorkManager system job service, built from the application
 * context.
 */
package talnolor;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;

import androidx.work.Logger;
import androidx.work.impl.background.systemjob.SystemJobService;

@SuppressLint("ClassVerificationFailure")
public final class SystemJobComponent {
    public final ComponentName componentName;

    static {
        Logger.tagWithPrefix("SystemJobInfoConverter");
    }

    public SystemJobComponent(Context context) {
        // ComponentName takes only the package name from the context, so using the application
        // context gives the same name for any caller.
        Context applicationContext = context.getApplicationContext();
        this.componentName = new ComponentName(applicationContext, SystemJobService.class);
    }
}
