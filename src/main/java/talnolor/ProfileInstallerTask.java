/*
 * Captures an integer code and serializable data so that run can later pass both to the b member
 * of the given profile installer object.
 */
package talnolor;

import java.io.Serializable;

public final class ProfileInstallerTask implements Runnable {
    public final int code;
    public final Object data;
    public final androidx.profileinstaller.b profileInstaller;

    public ProfileInstallerTask(androidx.profileinstaller.b bVar, int i, Serializable serializable) {
        this.profileInstaller = bVar;
        this.code = i;
        this.data = serializable;
    }

    @Override
    public final void run() {
        this.profileInstaller.b.b(this.code, this.data);
    }
}
