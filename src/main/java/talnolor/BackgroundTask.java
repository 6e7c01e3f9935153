/*
 * A Runnable whose type picks the job. For 0, every listener of a NavigationController is told
 * that navigation stopped. For any other value, an app info screen is tracked and then shown from
 * a SettingsScreen.
 */
package talnolor;

import java.util.Iterator;

public final class BackgroundTask implements Runnable {
    public final int type;
    public final Object data;

    public BackgroundTask(int type, Object data) {
        this.type = type;
        this.data = data;
    }

    @Override
    public final void run() {
        int type = this.type;
        // data must match the branch's type, or the cast throws ClassCastException.
        Object obj = this.data;
        switch (type) {
            case 0:
                Iterator it = ((NavigationController) obj).listeners.iterator();
                while (it.hasNext()) {
                    ((NavigationListener) it.next()).onEvent(NavigationEvent.NAVIGATION_STOPPED);
                }
                return;
            default:
                SettingsScreen settingsScreen = (SettingsScreen) obj;
                SettingsScreen.track("appinfo");
                FragmentNavigationUtils.getNavController(settingsScreen).show(new AppInfoFragment(), 7);
                return;
        }
    }
}
