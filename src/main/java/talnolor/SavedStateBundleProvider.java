/*
 * Gives an empty bundle whenever saved state is requested, after dereferencing the owner's
 * controller, which throws if that controller is null.
 */
package talnolor;

import android.os.Bundle;

import androidx.savedstate.SavedStateRegistry;

public final class SavedStateBundleProvider implements SavedStateRegistry.SavedStateProvider {

    public final TaskContext owner;

    public SavedStateBundleProvider(TaskContext taskContext) {
        this.owner = taskContext;
    }

    @Override
    public final Bundle saveState() {
        Bundle bundle = new Bundle();
        owner.getController().getClass();
        return bundle;
    }
}
