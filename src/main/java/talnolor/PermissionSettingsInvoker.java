/*
 * Kotlin function object that, given an ActivationMessage, passes its payload to
 * SettingsScreen.handleActivation and then opens the system permission settings for this app,
 * returning Unit.
 */
package talnolor;

import de.talnolor.utils.AppUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class PermissionSettingsInvoker implements Function1 {
    public final SettingsScreen screen;

    public PermissionSettingsInvoker(SettingsScreen screen) {
        this.screen = screen;
    }

    @Override
    public final Object invoke(Object p0) {
        // The cast requires the argument to be an ActivationMessage.
        ActivationMessage activationMessage = (ActivationMessage) p0;
        int i = SettingsScreen.INIT_FLAG;
        SettingsScreen screen = this.screen;
        screen.getClass();
        SettingsScreen.handleActivation(activationMessage.payload);
        AppUtils.openSystemPermissionSettingsForApp(screen.requireContext());
        return Unit.INSTANCE;
    }
}
